/*
 * Shows the sheet's content list in a full-width lazy column with 24 dp side padding, 32 dp bottom
 * padding and 16 dp between entries. The item block itself comes from LazyItemsContent, built from
 * content and 8.
 */
package app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class FileDetailsSheetContent(
    val content: List<*>,
) {
    @Composable
    operator fun invoke(
        scope: ColumnScope,
    ) {
        LazyColumn(
            modifier = Modifier.fillMaxWidth(),
            contentPadding = PaddingValues(start = 24.dp, end = 24.dp, bottom = 32.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            content =
                remember(content) {
                    // Keyed on content, so the item block is built again only when a list that is
                    // not equal to the previous one is passed, not on every recomposition.
                    LazyItemsContent(
                        content,
                        8,
                    )
                },
        )
    }
}
