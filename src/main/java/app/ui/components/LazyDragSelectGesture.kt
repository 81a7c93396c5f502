/*
 * Helpers for drag selection over a lazy list or grid. They clear shared drag state, map a pointer
 * position to a visible item key, and turn the pointer's depth into an edge zone into a scroll
 * delta. Callers pass one of `listState` and `gridState`. The list is used whenever it is
 * non-null, and if both are null, `gridState!!` throws.
 */
package app.ui.components

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.Job
import kotlin.jvm.internal.Ref

/**
 * Cancels and clears the job, then clears the state and the flag. Calling it twice is harmless,
 * and the generic `T` lets it reset any kind of drag state.
 */
internal fun <T> resetDragState(
    jobRef: Ref.ObjectRef<Job?>,
    dragState: Ref.ObjectRef<T?>,
    runningFlag: Ref.BooleanRef
) {
    jobRef.element?.cancel()
    jobRef.element = null
    dragState.element = null
    runningFlag.element = false
}

internal fun findItemKeyAt(
    listState: LazyListState?,
    gridState: LazyGridState?,
    scope: PointerInputScope,
    startOffset: Offset,
    point: Offset,
    allowNearest: Boolean
): String? {
    // List rows span the full width of the scope and use only their vertical layout offset. Grid
    // cells are shifted by `startOffset` on both axes.
    val visibleItems = if (listState != null) {
        // Item keys must be Strings, or the cast throws `ClassCastException`.
        listState.layoutInfo.visibleItemsInfo.map { info ->
            ItemBounds(
                key = info.key as String,
                bounds = Rect(
                    left = 0f,
                    top = info.offset.toFloat(),
                    right = scope.size.width.toFloat(),
                    bottom = (info.offset + info.size).toFloat()
                )
            )
        }
    } else {
        gridState!!.layoutInfo.visibleItemsInfo.map { info ->
            ItemBounds(
                key = info.key as String,
                bounds = Rect(
                    left = startOffset.x + info.offset.x,
                    top = startOffset.y + info.offset.y,
                    right = startOffset.x + (info.offset.x + info.size.width),
                    bottom = startOffset.y + (info.offset.y + info.size.height)
                )
            )
        }
    }

    // When bounds overlap, the first visible item that contains the point wins.
    val direct = visibleItems.firstOrNull { it.bounds.contains(point) }
    if (direct != null) return direct.key
    // Without `allowNearest`, a point in a gap or outside every item yields null.
    if (!allowNearest) return null

    // Fall back to the visible item whose bounds lie closest to the point.
    var nearest: ItemBounds? = null
    var nearestDistance = 0f
    for (entry in visibleItems) {
        val bounds = entry.bounds
        // `dx` is zero when x lies within the horizontal span, and otherwise it is the gap to the
        // nearer edge. For example, with left 0, right 100 and x 130, `dx` is 30. The squared
        // distance is compared without a square root. Ties keep the earlier item because the test
        // is strict `<`, and an empty visible list returns null.
        val dx = (bounds.left - point.x).coerceAtLeast(0f) + (point.x - bounds.right).coerceAtLeast(0f)
        val dy = (bounds.top - point.y).coerceAtLeast(0f) + (point.y - bounds.bottom).coerceAtLeast(0f)
        val distance = dx * dx + dy * dy
        if (nearest == null || distance < nearestDistance) {
            nearest = entry
            nearestDistance = distance
        }
    }
    return nearest?.key
}

internal fun computeAutoScrollDelta(
    dragActive: Ref.BooleanRef,
    dragOffset: Ref.ObjectRef<Offset>,
    maxScrollSpeedPx: Float,
    listState: LazyListState?,
    gridState: LazyGridState?,
    edgeThreshold: Float,
    scope: PointerInputScope
): Float {
    // When no drag is active, the result is always zero.
    if (!dragActive.element) return 0f
    val offset = dragOffset.element
    var delta = 0f
    // Scroll speed grows the deeper the pointer is inside the top or bottom edge zone.
    if (offset.y < edgeThreshold) {
        val canScrollBackward = if (listState != null) listState.canScrollBackward else gridState!!.canScrollBackward
        if (canScrollBackward) {
            // With a threshold of 100 and y at 25, the ratio is 0.75, giving a backward speed of
            // `-0.75 * maxScrollSpeedPx`. A y above zero clamps the ratio to 1. This branch
            // returns at once, so if the two zones overlap, the top zone wins whenever it can
            // scroll.
            val ratio = ((edgeThreshold - offset.y) / edgeThreshold).coerceIn(0f, 1f)
            return -maxScrollSpeedPx * ratio
        }
    }
    if (offset.y > scope.size.height - edgeThreshold) {
        val canScrollForward = if (listState != null) listState.canScrollForward else gridState!!.canScrollForward
        if (canScrollForward) {
            // With a height of 1000, a threshold of 100 and y at 960, the ratio is 0.6, giving a
            // forward speed of `0.6 * maxScrollSpeedPx`.
            val ratio = ((offset.y - scope.size.height + edgeThreshold) / edgeThreshold).coerceIn(0f, 1f)
            delta = maxScrollSpeedPx * ratio
        }
    }
    // The result is zero if the pointer is in neither zone or the list cannot scroll that way.
    return delta
}
