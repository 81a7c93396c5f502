/*
 * Draws one file or folder row as a Surface. Its background animates between the selected, checked
 * and plain colors, and its sizes switch with compact. Taps and long presses go to the caller's
 * callbacks through both the remote handler and the touch gesture handler. While checkboxes show,
 * long press leaves the gesture and becomes an accessibility action. When trailing content exists,
 * the row tracks its own focus and sends Right key presses to a focus requester.
 * FileListItemContent receives that requester along with the icon, title and spacing values.
 */
package app.ui.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.semantics.onLongClick
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.zenletor.R
import com.zenletor.data.model.FileItem

/**
 * Composable for displaying a single file/folder item in the list.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun FileListItem(
    file: FileItem,
    selected: Boolean,
    isFolder: Boolean,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    modifier: Modifier = Modifier,
    compact: Boolean = false,
    selectionMode: Boolean = false,
    showCheckbox: Boolean = false,
    trailingContent: (@Composable () -> Unit)? = null,
    checked: Boolean = false,
    iconMetadata: ThumbnailProvider? = null
) {
    // Screen readers get the file name together with its selection state, so the announcement
    // changes when selected flips.
    val selectedDesc = if (selected) {
        stringResource(R.string.cd_item_selected, file.name)
    } else {
        stringResource(R.string.cd_item_unselected, file.name)
    }

    val backgroundColor = when {
        // Selected is checked first, so an item that is both selected and checked shows the
        // primaryContainer tint at 30% alpha.
        selected -> MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.3f)
        // An 8% onSurface tint is composited over surface to make an opaque color, so the
        // animation blends between solid colors.
        checked -> MaterialTheme.colorScheme.onSurface
            .copy(alpha = 0.08f)
            .compositeOver(MaterialTheme.colorScheme.surface)
        else -> MaterialTheme.colorScheme.surface
    }
    // Each change between the three backgrounds animates instead of jumping. The label only names
    // the animation for tooling.
    val animatedBackground by animateColorAsState(
        targetValue = backgroundColor,
        label = "selection_bg"
    )

    // The compact values shrink the row. The minimum height drops from 56dp to 48dp and the icon
    // from 40dp to 32dp.
    val hPadding = if (compact) 8.dp else 16.dp
    val vPadding = if (compact) 4.dp else 12.dp
    val iconSize = if (compact) 32.dp else 40.dp
    val iconSpacing = if (compact) 12.dp else 16.dp
    val minItemHeight = if (compact) 48.dp else 56.dp
    val titleStyle = if (compact) {
        MaterialTheme.typography.bodyMedium
    } else {
        MaterialTheme.typography.bodyLarge
    }
    // Both requesters are remembered so they stay the same objects across recompositions. The
    // checkbox one is handed to FileListItemContent, which has to attach it for the Right-key jump
    // to land.
    val rowFocusRequester = remember { FocusRequester() }
    val checkboxFocusRequester = remember { FocusRequester() }
    // isFocused is true only while the row node itself holds focus. Once focus is inside the
    // trailing content this turns false, so Right presses pass through normally.
    var rowHasFocus by remember { mutableStateOf(false) }

    Surface(
        modifier = modifier
            .fillMaxWidth()
            // Android TV: When trailing content is present, track whether the
            // row itself has focus so pressing Right moves the cursor into the trailing content.
            .then(
                if (trailingContent != null)
                    Modifier
                        .focusRequester(rowFocusRequester)
                        .onFocusChanged { rowHasFocus = it.isFocused }
                        .onPreviewKeyEvent { keyEvent ->
                            if (rowHasFocus &&
                                keyEvent.type == KeyEventType.KeyDown &&
                                keyEvent.key == Key.DirectionRight
                            ) {
                                // Focus moves into the trailing content only on KeyDown, so the
                                // matching KeyUp does not trigger a second move.
                                checkboxFocusRequester.requestFocus()
                                // Returning true consumes the key event, so the default
                                // directional focus search does not also run.
                                true
                            } else {
                                false
                            }
                        }
                else Modifier
            )
            .remoteSelectActions(
                onClick = onClick,
                onLongClick = onLongClick,
                enabled = selectionMode
            )
            // The long-press gesture is disabled while checkboxes are shown
            .combinedClickable(
                onLongClick = if (showCheckbox) null else onLongClick,
                onClick = onClick
            )
            .semantics {
                // Screen readers still get a long-click action when the gesture is turned off, so
                // selection stays reachable in checkbox mode.
                if (showCheckbox) {
                    this.onLongClick(label = null) {
                        onLongClick()
                        true
                    }
                }
            },
        color = animatedBackground
    ) {
        // The subtitle shows size and modified time; the trailing content sits in the last 48dp.
        FileListItemContent(
            trailingContent, 48.dp, hPadding, vPadding, showCheckbox, selected, selectedDesc, file,
            iconSize, iconMetadata, iconSpacing, titleStyle, checkboxFocusRequester, rowFocusRequester
        )()
    }
}
