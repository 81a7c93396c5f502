/*
 * Renders one file as a rounded surface that takes clicks from touch and, when remote is true,
 * from remote select keys while it has focus. Both sources call the same onClick and onLongClick
 * callbacks. The selected flag sets both the background tint and the accessibility description
 * passed to the content.
 */
package app.ui.components

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.onLongClick
import androidx.compose.ui.semantics.semantics

import com.zenletor.R
import com.zenletor.data.model.FileItem

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun FileGridItem(
    item: FileItem,
    isSelected: Boolean,
    isSelectionMode: Boolean,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    modifier: Modifier,
    remote: Boolean,
    suppressTouchLongClick: Boolean,
    iconSpec: ThumbnailProvider,
) {
    // Chooses the selected or preview description and formats the item name into it.
    val itemDescription = stringResource(
        if (isSelected) R.string.cd_grid_item_selected else R.string.cd_grid_item_preview,
        item.name,
    )

    // When suppressTouchLongClick is true, combinedClickable gets no long-click callback, so a
    // touch long press does not call onLongClick.
    Surface(
        modifier = modifier
            .remoteSelectActions(onClick, onLongClick, remote)
            .combinedClickable(
                onClick = onClick,
                onLongClick = if (suppressTouchLongClick) null else onLongClick,
            )
            .semantics {
                // The long click is still offered as a semantics action when the touch handler does not own it.
                if (suppressTouchLongClick) {
                    // Returning true reports the semantics action as handled.
                    this.onLongClick(label = null) {
                        onLongClick()
                        true
                    }
                }
            },
        shape = MaterialTheme.shapes.medium,
        color = if (isSelected) {
            MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.3f)
        } else {
            MaterialTheme.colorScheme.surface
        },
        content = { FileGridItemContent(isSelectionMode, isSelected, itemDescription, item, iconSpec)() },
    )
}
