/*
 * Draws one file as a grid cell: a column with an optional selection checkbox pinned to the end, a
 * 48 dp thumbnail or icon, the item name in up to two centered lines, and the formatted size for
 * anything that is not a directory. The class is itself a composable function type, so an instance
 * can be passed wherever a @Composable () -> Unit slot is expected, and all of its state arrives
 * through the constructor.
 */
package app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.zenletor.data.model.FileItem

class FileGridItemContent(
    val selectionMode: Boolean,
    val checked: Boolean,
    val name: String,
    val item: FileItem,
    val thumbnails: ThumbnailProvider,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Column(
            modifier = Modifier.padding(12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            if (selectionMode) {
                // onCheckedChange is null, so the checkbox only displays the checked value and
                // does not react to taps itself.
                Checkbox(
                    checked = checked,
                    onCheckedChange = null,
                    modifier =
                        Modifier
                            .align(Alignment.End)
                            .semantics(mergeDescendants = false) {
                                // The checkbox gets its own spoken label built from name, for
                                // example "photo.jpg selection", and mergeDescendants is false so
                                // that label is not folded into its children.
                                contentDescription =
                                    "$name selection"
                            },
                )
            }
            FileThumbnailOrIcon(
                file = item,
                size = 48.dp,
                thumbnailPreloadSpec = thumbnails,
            )
            Text(
                text =
                    item.name,
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurface,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                modifier = Modifier.padding(top = 8.dp),
            )
            // Directories get no size line, so their cells end right after the name.
            if (!item.isDirectory) {
                Text(
                    text =
                        item.formattedSize,
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }
    }
}
