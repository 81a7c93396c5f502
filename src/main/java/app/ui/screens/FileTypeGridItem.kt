/*
 * Lays out one quick-access card per BrowseParams entry, in rows of three. Each card shows an icon
 * picked for its entry and its category label, and a click hands that entry to onItemClick.
 */
package app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.InsertDriveFile
import androidx.compose.material.icons.filled.Android
import androidx.compose.material.icons.filled.Image
import androidx.compose.material.icons.filled.MusicNote
import androidx.compose.material.icons.filled.VideoLibrary
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.index.BrowseParams

@Composable
fun FileTypeGridItem(onItemClick: (app.index.BrowseParams) -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // The five entries chunk into a row of three and a row of two.
        BrowseParams.entries.chunked(3).forEach { rowParams ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                rowParams.forEach { params ->
                    QuickAccessCard(
                        icon = when (params) {
                            app.index.BrowseParams.APPS -> Icons.Filled.Android
                            app.index.BrowseParams.VIDEOS -> Icons.Filled.VideoLibrary
                            app.index.BrowseParams.AUDIO -> Icons.Filled.MusicNote
                            app.index.BrowseParams.IMAGES -> Icons.Filled.Image
                            app.index.BrowseParams.DOCUMENTS -> Icons.AutoMirrored.Filled.InsertDriveFile
                        },
                        label = stringResource(params.category.labelRes),
                        modifier = Modifier.weight(1f),
                        onClick = { onItemClick(params) }
                    )
                }
                // Заполняем пустые ячейки, если элементов меньше 3
                repeat(3 - rowParams.size) {
                    // Each cell is weighted 1f, so a row of two gets one spacer and its cards stay
                    // a third wide, matching the full row above.
                    Spacer(Modifier.weight(1f))
                }
            }
        }
    }
}
