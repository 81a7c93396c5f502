/*
 * Installs the pointer-input loop for long-press drag selection over a lazy list or grid, handing
 * each gesture to a `LongPressDragSelectHandler`. The handler and the cleanup share four mutable
 * holders: the drag offset, the selected range, the dragging flag and the auto-scroll job. The
 * handler also receives this coroutine scope, so work tied to a drag runs inside it.
 */
package app.ui.components

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlin.jvm.internal.Ref

internal suspend fun PointerInputScope.DragSelectPointerBlock(
    items: List<String>,
    listState: LazyListState?,
    gridState: LazyGridState?,
    contentStart: Offset,
    selectedKeys: State<Set<String>>,
    onDragStart: State<() -> Unit>,
    onSelect: State<(Set<String>) -> Unit>,
    autoScrollThresholdPx: Float,
    maxScrollSpeedPx: Float
) {
    coroutineScope {
        // The holders are `Ref` objects so the handler and the `finally` block read and write the
        // same values. The offset starts at zero, and the other holders start null or false.
        val dragOffset = Ref.ObjectRef<Offset>().apply { element = Offset.Zero }
        val dragPassed = Ref.ObjectRef<RangeSelection?>()
        val isDragging = Ref.BooleanRef()
        val autoScrollJob = Ref.ObjectRef<Job?>()

        try {
            val handler = LongPressDragSelectHandler(
                items,
                listState,
                gridState,
                this@DragSelectPointerBlock,
                contentStart,
                selectedKeys,
                onDragStart,
                onSelect,
                dragPassed,
                autoScrollJob,
                isDragging,
                dragOffset,
                this,
                maxScrollSpeedPx,
                autoScrollThresholdPx
            )
            // `awaitEachGesture` starts the handler again for each new gesture once the previous
            // one ends. It loops until the surrounding coroutine is cancelled.
            awaitEachGesture { with(handler) { handleLongPressDrag() } }
        } finally {
            // This runs when the block is cancelled or throws. It cancels any job in
            // `autoScrollJob` and clears the range and the dragging flag, so no drag outlives the
            // block.
            resetDragState(autoScrollJob, dragPassed, isDragging)
        }
    }
}
