/*
 * Renders one lazy-list row from loosely typed constructor arguments, casting them inside invoke
 * according to kind, so each argument's real type must match that kind. The list calls invoke with
 * an index, and every row of one instance reads the same items, handler, extra and selection.
 * Bookmark rows send taps to the handler function and write long-pressed bookmarks into the shared
 * selection state, while trash rows only read that state and route toggles through the view model.
 */
package app.ui.screens

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.browse.BrowserViewModel
import app.browse.TrashState
import com.zenletor.data.model.Bookmark
import com.zenletor.data.model.TrashEntry

// Lazy list item content: kind 0 renders a bookmark row, any other kind a trash entry row.
@OptIn(ExperimentalFoundationApi::class)
internal class ItemRowContent(
    private val items: List<*>,
    private val extra: Any?,
    private val handler: Any?,
    private val selection: State<*>,
    private val kind: Int,
) {
    /**
     * The index must lie within items, or the list lookup throws.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        when (kind) {
            0 -> {
                // Kind 0 requires Bookmark items, a function handler and a non-null String extra,
                // which becomes the long-press accessibility label; any mismatch fails a cast
                // during composition.
                val bm = items[index] as Bookmark
                @Suppress("UNCHECKED_CAST")
                val onBookmarkClick = handler as (Bookmark) -> Unit
                // The test tag embeds the bookmark id, so each row stays distinguishable in UI
                // tests; a long press stores this bookmark in selection, which therefore must be a
                // MutableState of Bookmark?.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .testTag("home-bookmark:${bm.id}")
                        .combinedClickable(
                            onClick = { onBookmarkClick(bm) },
                            onLongClick = {
                                @Suppress("UNCHECKED_CAST")
                                (selection as MutableState<Bookmark?>).value = bm
                            },
                            onLongClickLabel = extra as String,
                        )
                        .padding(vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The icon is decorative, so the name text below carries the row's meaning for
                    // accessibility.
                    Icon(
                        imageVector = Icons.Filled.Bookmark,
                        contentDescription = null,
                        tint = MaterialTheme.colorScheme.primary,
                    )
                    Spacer(Modifier.width(12.dp))
                    Column {
                        Text(
                            text = bm.name,
                            style = MaterialTheme.typography.bodyLarge,
                        )
                        Text(
                            text = bm.path,
                            style = MaterialTheme.typography.bodySmall,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                        )
                    }
                }
            }
            else -> {
                val entry = items[index] as TrashEntry
                // Reading selection.value here subscribes the row to that state, so it recomposes
                // when the selected ids change.
                val selected = (selection.value as TrashState).selectedIds.contains(entry.id)
                val viewModel = handler as BrowserViewModel
                // A null extra disables the row, and toggling passes only the entry id to the view
                // model.
                TrashEntryRow(
                    entry = entry,
                    selected = selected,
                    enabled = extra != null,
                    onToggle = { viewModel.toggleTrashSelection(entry.id) },
                )
            }
        }
    }
}
