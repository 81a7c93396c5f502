/*
 * Lays out one trash entry as a horizontal row of checkbox, thumbnail and text column. Every value
 * shown comes from the constructor fields, so a change in the selection or enabled state needs a
 * new instance.
 */
package app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.ui.components.FileThumbnailOrIcon
import com.zenletor.R
import com.zenletor.data.model.FileItem
import com.zenletor.data.model.TrashEntry

/**
 * Card content of a trash entry row: selection checkbox, thumbnail,
 * display name, original path and deletion time.
 */
internal class TrashEntryRowContent(
    private val label: String,
    private val checked: Boolean,
    private val onCheckedChange: ()->Unit,
    private val enabled: Boolean,
    private val item: FileItem,
    private val entry: TrashEntry,
    private val deletedAt: String,
) {
    @Composable operator fun invoke(scope: ColumnScope) {
        Row(modifier = Modifier.padding(horizontal = 12.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            // The Boolean that Checkbox passes is dropped, so onCheckedChange has to toggle from
            // its own state. label becomes the accessibility description, and enabled set to false
            // blocks taps.
            Checkbox(checked = checked, onCheckedChange = { onCheckedChange() },
                modifier = Modifier.semantics { contentDescription = label }, enabled = enabled); Spacer(Modifier.width(8.dp))
            // The thumbnail is fixed at 32 dp, so together with the 8 dp and 12 dp spacers the
            // fixed part of the row is the checkbox plus 52 dp.
            FileThumbnailOrIcon(file = item, size = 32.dp); Spacer(Modifier.width(12.dp))
            // weight(1f) gives the text column all the width left after the fixed items, so long
            // names and paths ellipsize on one line instead of widening the row.
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Text(text = entry.displayName, style = MaterialTheme.typography.titleMedium,
                    overflow = TextOverflow.Ellipsis, maxLines = 1)
                Text(text = entry.originalPath, color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall, overflow = TextOverflow.Ellipsis,
                    maxLines = 1)
                // The deletion time is formatted into a string resource, and because this text
                // sets no maxLines it may wrap onto several lines.
                Text(text = stringResource(R.string.dedicated_roles_notice, deletedAt),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelSmall)
            }
        }
    }
}
