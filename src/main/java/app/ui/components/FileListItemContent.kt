/*
 * Lays out one file row in a list: an optional read-only checkbox, the file's thumbnail or icon,
 * the name, and a line with size and modification time, plus an optional trailing slot drawn over
 * the row's end. All inputs are fixed at construction, and the row is drawn by calling the
 * instance. So shown data only changes when a new instance is invoked. When a trailing slot is
 * given, the row reserves room for it through its end padding. That slot takes focus through
 * focusRequester and routes key events to a handler built from nextFocusRequester.
 */
package app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.zenletor.data.model.FileItem

import java.text.DateFormat

/**
 * trailingWidth is used twice: as the row's end padding and as the overlay's width. The weighted
 * text column therefore stops where the trailing content begins instead of running under it.
 */
internal class FileListItemContent(
    private val trailingContent: (@Composable () -> Unit)?,
    private val trailingWidth: Dp,
    private val horizontalPadding: Dp,
    private val verticalPadding: Dp,
    private val checkable: Boolean,
    private val checked: Boolean,
    private val checkboxDescription: String,
    private val fileItem: FileItem,
    private val iconSize: Dp,
    private val iconSpec: ThumbnailProvider?,
    private val iconSpacing: Dp,
    private val titleStyle: TextStyle,
    private val focusRequester: FocusRequester,
    private val nextFocusRequester: FocusRequester
) {

    @Composable
    operator fun invoke() {
        // The outer Box exists so the overlay below can use matchParentSize and take exactly the
        // size the Row measures.
        Box(
            contentAlignment = Alignment.TopStart
        ) {
            // The row is at least 48dp tall. The end padding depends on the trailing slot: with
            // trailingWidth 40dp and horizontalPadding 16dp, the end is 40dp when trailingContent
            // is set and 16dp when it is null.
            Row(
                modifier =
                    Modifier
                        .heightIn(min = 48.dp)
                        .padding(
                            start = horizontalPadding,
                            end = trailingContent?.let { trailingWidth } ?: horizontalPadding,
                            top = verticalPadding,
                            bottom = verticalPadding
                        ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                if (checkable) {
                    // Passing null as onCheckedChange gives the checkbox no click handling of its
                    // own, so it only mirrors checked. The description is attached for
                    // accessibility services, since the box has no visible label.
                    Checkbox(
                        checked = checked,
                        onCheckedChange = null,
                        modifier =
                            Modifier
                                .semantics {
                                    contentDescription = checkboxDescription
                                }
                    )
                    // The gap exists only alongside the checkbox, so non-checkable rows start
                    // directly with the icon.
                    Spacer(modifier = Modifier.width(8.dp))
                }

                FileThumbnailOrIcon(
                    file = fileItem,
                    size = iconSize,
                    thumbnailPreloadSpec = iconSpec
                )
                Spacer(modifier = Modifier.width(iconSpacing))
                // weight(1f) gives the column whatever width the icon and spacers leave. The
                // one-line title then ellipsizes instead of pushing the row wider.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = fileItem.name,
                        style = titleStyle,
                        color = MaterialTheme.colorScheme.onSurface,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // Directories show no size, so their second line holds only the date.
                        if (!fileItem.isDirectory) {
                            Text(
                                text = fileItem.formattedSize,
                                style = MaterialTheme.typography.bodySmall,
                                color = MaterialTheme.colorScheme.onSurfaceVariant
                            )
                        }
                        // The formatter is created on each composition with the default locale,
                        // using a medium date and a short time.
                        Text(
                            text = DateFormat.getDateTimeInstance(
                                DateFormat.MEDIUM,
                                DateFormat.SHORT
                            ).format(fileItem.lastModified),
                            style = MaterialTheme.typography.bodySmall,
                            color = MaterialTheme.colorScheme.onSurfaceVariant
                        )
                    }
                }
            }
            // Trailing content is overlaid at the end of the row, in the space left by the end padding
            trailingContent?.let { content ->
                Box(modifier = Modifier.matchParentSize(), contentAlignment = Alignment.CenterEnd) {
                    // The slot spans the full row height at trailingWidth and is the focus target
                    // for focusRequester. onPreviewKeyEvent sees key events before the trailing
                    // content does, passing them to the handler remembered for this position.
                    Box(
                        modifier =
                            Modifier
                                .fillMaxHeight()
                                .width(trailingWidth)
                                .focusRequester(focusRequester)
                                .onPreviewKeyEvent(remember { LeftArrowFocusHandler(nextFocusRequester) }),
                        contentAlignment = Alignment.TopStart
                    ) {
                        content()
                    }
                }
            }
        }
    }
}
