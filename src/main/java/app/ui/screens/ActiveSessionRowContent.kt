/*
 * Draws one session as a padded, vertically centred row: a source-dependent icon, a weighted text
 * column with title and display name, and an optional trailing label. The active flag is read
 * twice, for the icon tint and for whether the label appears, so both always change together.
 */
package app.ui.screens

import com.zenletor.R
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cloud
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.browse.BrowserSession
import com.zenletor.data.model.FileSource

// Card content of a session row: source icon, title and subtitle, plus a label on the active session.
@Composable
fun ActiveSessionRowContent(item: BrowserSession, active: Boolean) {
    Row(
        modifier = Modifier.padding(14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = when (item.source) {
                // Local-type sources share the folder icon, and any other FileSource value falls
                // to the cloud icon.
                FileSource.LOCAL, FileSource.SAF, FileSource.ROOT, FileSource.SHIZUKU -> Icons.Filled.Folder
                else -> Icons.Filled.Cloud
            },
            contentDescription = null,
            modifier = Modifier.size(28.dp),
            tint = if (active) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant,
        )
        Spacer(Modifier.width(12.dp))
        // Weight 1f gives this column all the width left after the icon, spacers and label, so
        // long titles ellipsize instead of pushing the label off the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(item.title, style = MaterialTheme.typography.titleMedium, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text(
                item.displayName(), style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant, maxLines = 1, overflow = TextOverflow.Ellipsis,
            )
        }
        // Inactive rows compose neither this spacer nor the label, so their text gets the full
        // width.
        if (active) {
            Spacer(Modifier.width(8.dp))
            Text(stringResource(R.string.session_active), style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.primary)
        }
    }
}
