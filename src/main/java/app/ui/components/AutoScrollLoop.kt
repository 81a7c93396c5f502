package app.ui.components

import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.State
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlin.jvm.internal.Ref
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope

class AutoScrollLoop(
    private val listState: LazyListState?,
    private val gridState: LazyGridState?,
    private val dragged: Ref.BooleanRef,
    private val pressPosition: Ref.ObjectRef<Offset>,
    private val autoScrollSpeed: Float,
    private val edgeSize: Float,
    private val inputScope: PointerInputScope,
    private val dragState: Ref.ObjectRef<RangeSelection?>,
    private val dragOrigin: Offset,
    private val onSelect: State<(Set<String>) -> Unit>
) {

    /**
     * Auto-scroll coroutine that runs once per frame while dragging.
     *
     * Each frame scrolls the list or grid by the delta from [computeAutoScrollDelta]
     * multiplied by the elapsed frame time, which is capped at 0.05 seconds to
     * prevent a jarring jump, then extends the selection to the item under the pointer.
     *
     * The loop ends as soon as the auto-scroll delta drops to zero.
     */
    suspend fun CoroutineScope.autoScroll() {
        // The first frame sets the baseline, so the first dt measures a real frame gap.
        var lastFrameTime = withFrameNanos  { it }
        val initialDelta = computeAutoScrollDelta(
            dragged, pressPosition, autoScrollSpeed,
            listState, gridState, edgeSize, inputScope
        )
        // The pointer may have left the edge before the first frame. The job then completes, and
        // the handler can relaunch it later.
        if (initialDelta == 0f) return
        while (true) {
            val now = withFrameNanos { it }
            // Converts ns to seconds, capped at 0.05. A 200 ms stall at 1000 px/s scrolls 50 px,
            // not 200.
            val dt = min((now - lastFrameTime) / 1E9f, 0.05f)
            val delta = computeAutoScrollDelta(
                dragged, pressPosition, autoScrollSpeed,
                listState, gridState, edgeSize, inputScope
            ) * dt

            when {
                // listState wins if both are set. At least one of listState and gridState must be
                // non-null.
                listState != null -> {
                    lastFrameTime = now
                    listState.scrollBy(delta)
                }
                else -> {
                    lastFrameTime = now
                    gridState!!.scrollBy(delta)
                }
            }

            // The handler's finally block may clear this while the loop runs.
            val currentDragState = dragState.element
            if (currentDragState != null) {
                // After scrolling, a different item lies under a finger that has not moved, so the
                // range is extended here too.
                val dragKey = findItemKeyAt(listState, gridState, inputScope, dragOrigin,
                    pressPosition.element, true)
                if (dragKey != null) {
                    onSelect.value(currentDragState.toggleRange(dragKey))
                }
            }

            if (computeAutoScrollDelta(
                    dragged, pressPosition, autoScrollSpeed,
                    listState, gridState, edgeSize, inputScope
                ) == 0f) break
        }
    }

}
