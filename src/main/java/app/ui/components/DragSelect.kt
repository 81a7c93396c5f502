package app.ui.components

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp

/** A visible item of the list or grid and where it lies in the pointer area. */
data class ItemBounds(val key: String, val bounds: Rect)

/**
 * Long press on an item, then drag over the list or grid to select the range up to the item under
 * the finger (or to clear it, when the pressed item was selected); near the top or bottom edge the
 * list scrolls on. keys are the item keys in list order; contentStart is where grid cells begin in
 * the pointer area.
 */
fun Modifier.dragSelect(
    keys: List<String>,
    selected: Set<String>,
    enabled: Boolean,
    listState: LazyListState?,
    gridState: LazyGridState?,
    contentStart: Offset,
    onSelectionChange: (Set<String>) -> Unit,
    onDragStart: () -> Unit,
): Modifier = composed {
    val selectedKeys = rememberUpdatedState(selected)
    val onStart = rememberUpdatedState(onDragStart)
    val onSelect = rememberUpdatedState(onSelectionChange)
    val edgeSize = with(LocalDensity.current) { 64.dp.toPx() }
    val speed = with(LocalDensity.current) { 1000.dp.toPx() }
    if (!enabled) {
        this
    } else {
        pointerInput(keys, listState, gridState, contentStart) {
            DragSelectPointerBlock(keys, listState, gridState, contentStart, selectedKeys, onStart, onSelect, edgeSize, speed)
        }
    }
}
