package app.ui.components

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.awaitLongPressOrCancellation
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Pointer input handler that implements long-press-then-drag-to-select for lazy lists and grids.
 *
 * The gesture works in two phases:
 * 1. **Long press** at an item makes the pressed item the pivot of a new range selection.
 * 2. **Drag** across items expands the selection range between the pivot and the current finger
 *    position, updating the selection in real time.
 *
 * The handler queries list or grid state (passed in as either [listState] or [gridState]) to
 * resolve pointer coordinates into item keys, and delegates selection updates to [onSelect].
 *
 * Auto-scrolling is coordinated through a per-frame coroutine (see [app.ui.components.AutoScrollLoop])
 * that runs while [computeAutoScrollDelta] reports a non-zero delta.
 */
class LongPressDragSelectHandler(
    private val items: List<String>,
    private val listState: LazyListState?,
    private val gridState: LazyGridState?,
    private val inputScope: PointerInputScope,
    private val anchorKey: Offset,
    private val selectedKeys: State<Set<String>>,
    private val onDragStart: State<() -> Unit>,
    private val onSelect: State<(Set<String>) -> Unit>,
    private val dragState: Ref.ObjectRef<RangeSelection?>,
    private val dragJobHolder: Ref.ObjectRef<Job?>,
    private val dragged: Ref.BooleanRef,
    private val pressPosition: Ref.ObjectRef<Offset>,
    private val coroutineScope: CoroutineScope,
    private val autoScrollSpeed: Float,
    private val edgeSize: Float,
) {

    /**
     * Suspends within a pointer event scope to detect a long-press gesture,
     * then enters drag-select mode: a range selection is started at the
     * pressed item and extended as the pointer moves.
     *
     * The gesture is split into two phases:
     * 1.  **Long press detection**: the press must hold until the long-press
     *     timeout before drag mode begins. If it is cancelled, or no item lies
     *     under the pointer, the handler returns without changing anything.
     * 2.  **Drag mode**: once the pointer has moved beyond the touch slop,
     *     all subsequent pointer movements extend the selection range.
     *
     * Includes auto-scrolling while dragging.
     * Once drag mode has started, the drag state is always reset in the
     * `finally` block, so interrupted or cancelled gestures leave a clean state.
     */
    suspend fun AwaitPointerEventScope.handleLongPressDrag() {
        // requireUnconsumed = false lets the gesture start even when a child, such as a clickable
        // item, has already consumed the down event.
        val down = awaitFirstDown(requireUnconsumed = false)

        // A null result means the press was released or cancelled before the long-press timeout,
        // so nothing is changed.
        val longPress = awaitLongPressOrCancellation(down.id)
        if (longPress == null) {
            return
        }

        // This return happens before the try block, so an empty spot under the press leaves no
        // drag state behind to reset.
        val key = findItemKeyAt(listState, gridState, inputScope, anchorKey, longPress.position, false) ?: return

        pressPosition.element = longPress.position
        var dragOffset = Offset.Zero
        // The pressed item becomes the pivot, and the current selection is captured as the
        // starting point for the range.
        dragState.element = RangeSelection(items, key, selectedKeys.value)

        val onDragStartCallback = onDragStart.value
        onDragStartCallback()

        // The pressed item is toggled at once, so a long press without any movement still changes
        // the selection.
        val selectedSet = checkNotNull(dragState.element).toggleRange(key)
        onSelect.value(selectedSet)

        // Phase 2: drag mode, track subsequent movements
        try {
            while (true) {
                val event = awaitPointerEvent(PointerEventPass.Initial)
                // Only the pointer that made the long press is tracked; other fingers are ignored.
                val dragChange = event.changes.firstOrNull { it.id == longPress.id }
                // Reading in the Initial pass lets this handler see each move before descendants
                // do. If the tracked pointer is missing or was already consumed, the gesture ends.
                if (dragChange == null || dragChange.isConsumed) break

                // The event is consumed before the pressed check, so the final release is consumed
                // as well.
                dragChange.consume()

                if (!dragChange.pressed) break
                pressPosition.element = dragChange.position
                // Movement is added up from the long-press point. For example, moves of 3 and 6 px
                // give 9 px, which passes a slop of 8.
                dragOffset += dragChange.position - dragChange.previousPosition

                // Once set, dragged stays true for the rest of the gesture, until the finally
                // block.
                if (!dragged.element && dragOffset.getDistance() > viewConfiguration.touchSlop) {
                    dragged.element = true
                }

                if (dragged.element) {
                    val state = dragState.element
                    // Calculate and update selection range
                    if (state != null) {
                        val dragKey = findItemKeyAt(
                            listState, gridState, inputScope, anchorKey, pressPosition.element, true
                        )
                        if (dragKey != null) {
                            onSelect.value(state.toggleRange(dragKey))
                        }
                    }

                    // Manage auto-scroll coroutine
                    val scrollDelta = computeAutoScrollDelta(
                        dragged, pressPosition, autoScrollSpeed,
                        listState, gridState, edgeSize, inputScope
                    )
                    val activeJob = dragJobHolder.element
                    // Clearing the holder on a zero delta lets the next edge entry launch a fresh
                    // loop.
                    if (scrollDelta == 0f) {
                        activeJob?.cancel()
                        dragJobHolder.element = null
                    } else if (activeJob == null || !activeJob.isActive) {
                        dragJobHolder.element = coroutineScope.launch {
                            with(
                                AutoScrollLoop(
                                    listState, gridState, dragged, pressPosition, autoScrollSpeed,
                                    edgeSize, inputScope, dragState, anchorKey, onSelect
                                )
                            ) {
                                autoScroll()
                            }
                        }
                    }
                }

                awaitPointerEvent(PointerEventPass.Final)
            }
        } finally {
            // This runs on break and on cancellation alike.
            resetDragState(dragJobHolder, dragState, dragged)
        }
    }

}
