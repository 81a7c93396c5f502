/*
 * Supplies the home list's item composables. Each item takes a string key and, where it shows
 * data, looks that key up in LocalHomeItems and casts the result to the type its section holds.
 * HomeScreenContent provides the map, so these items depend on that provider; under the default
 * empty map every getValue lookup throws. Most items forward to shared card and row composables,
 * and bookmark rows report long presses back as a key in a MutableState.
 */
package app.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.browse.BrowserSession
import app.storage.CommonDirectory
import app.storage.StorageVolumeInfo
import com.zenletor.data.model.Bookmark
import com.zenletor.data.model.StorageUsage

// The home list's items, as HomeLazyColumnContent names them: each is given the key of its item
// and finds what it shows in LocalHomeItems, which HomeScreenContent fills.

/** The volumes, sessions, bookmarks and folders of the home list, by item key. */
internal val LocalHomeItems = compositionLocalOf<Map<String, Any>> { emptyMap() }

/** The quick-access categories. */
typealias QuickAccessShortcut = app.index.BrowseParams

/** The first item of the home list: a small gap above the sections. */
@Composable
internal fun LazyItemScope.HomeHeaderCard() = SpacerItem2(this)

@Composable
internal fun SectionHeader(title: String) {
    Text(title, Modifier.padding(top = 8.dp), style = MaterialTheme.typography.titleSmall,
        color = MaterialTheme.colorScheme.onSurfaceVariant)
}

/**
 * Resolves the key to its StorageVolumeInfo and calls the overload that takes the volume. A key
 * that maps to another type fails the cast.
 */
@Composable
internal fun StorageVolumeCard(path: String, usage: StorageUsage?, onClick: () -> Unit) =
    StorageVolumeCard(LocalHomeItems.current.getValue(path) as StorageVolumeInfo, usage, onClick)

@Composable
internal fun DocumentTreeCard(onAddTree: () -> Unit) = SafAccessCard(onAddTree)

@Composable
internal fun TrashCard(onClick: () -> Unit) = FileCardItem(onClick)

/**
 * The click reports this item's own key and active flag, which HomeScreenContent uses to find the
 * session again.
 */
@Composable
internal fun ActiveSessionCard(path: String, active: Boolean, onClick: (String, Boolean) -> Unit) =
    ActiveSessionRow(LocalHomeItems.current.getValue(path) as BrowserSession, active) { onClick(path, active) }

@Composable
internal fun QuickAccessRow(onClick: (QuickAccessShortcut) -> Unit) = FileTypeGridItem(onClick)

@Composable
internal fun LazyItemScope.RemoteConnectionsRow(onClick: () -> Unit) = ClickableCardItem(onClick)(this)

/** A bookmark: a tap opens it, a long press puts its key in [menuState] (the removal dialog). */
@Composable
internal fun LazyItemScope.BookmarkRow(
    path: String,
    bookmarkFilter: String,
    menuState: MutableState<String?>,
    onOpen: (String) -> Unit,
) {
    // Holds the bookmark that ItemRowContent reports as long-pressed. The effect copies this row's
    // key into menuState and clears the selection, so the same bookmark can be chosen again.
    val selected = remember { mutableStateOf<Bookmark?>(null) }
    LaunchedEffect(selected.value) { selected.value?.let { menuState.value = path; selected.value = null } }
    val bookmark = LocalHomeItems.current.getValue(path) as Bookmark
    // ItemRowContent gets a one-element list and index 0, and its result is applied to this item
    // scope. A tap ignores the bookmark passed to it and opens by key.
    ItemRowContent(listOf(bookmark), bookmarkFilter, { _: Bookmark -> onOpen(path) }, selected, 0).invoke(this, 0)
}

@Composable
internal fun FolderRow(path: String, onClick: () -> Unit) {
    val directory = LocalHomeItems.current.getValue(path) as CommonDirectory
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(Icons.Filled.Folder, null, tint = MaterialTheme.colorScheme.primary)
        Spacer(Modifier.width(12.dp))
        // The label comes from the directory's string resource, not from its path.
        Text(stringResource(directory.labelRes), style = MaterialTheme.typography.bodyLarge)
    }
}

@Composable
internal fun HomeBottomSpacer() = SpacerItem.Content()
