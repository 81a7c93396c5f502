/*
 * Builds the Home screen's top bar, its lazy list and the bodies of its storage cards.
 * HomeScreenContent turns the volumes, sessions, bookmarks and common directories it receives into
 * string keys, merges them into one key-to-object map and provides that map through
 * LocalHomeItems. The list items drawn by HomeLazyColumnContent therefore receive only keys and
 * look the objects up themselves. Clicks come back as keys and are resolved against the same maps
 * before navigating. A bookmark long press works the other way round: a row writes its key into
 * shared state, and an effect here turns the key back into a Bookmark for the caller.
 */
package app.ui.screens

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.SdStorage
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.browse.BrowserSession
import app.browse.BrowserViewModel
import app.storage.CommonDirectory
import app.storage.FolderShortcut
import app.storage.StorageEntry
import app.storage.StorageSpace
import app.storage.StorageVolumeInfo
import app.tasks.MappingFunction
import app.ui.components.TranslationContribution
import com.zenletor.R
import com.zenletor.data.model.Bookmark
import com.zenletor.data.model.RemoteConnection

// The Home screen's top bar, list and cards that HomeScreen.kt calls.

/** Home title with the storage search and settings buttons. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun HomeTopBar(onSearch: () -> Unit, onSettings: () -> Unit) {
    TopAppBar(
        title = { Text(stringResource(R.string.app_name)) },
        actions = {
            IconButton(onClick = onSearch) { Icon(Icons.Filled.Search, stringResource(R.string.cd_search)) }
            IconButton(onClick = onSettings) { Icon(Icons.Filled.Settings, stringResource(R.string.action_settings)) }
        },
    )
}

/**
 * The home list, drawn by HomeLazyColumnContent: the sections of the saved home layout in its
 * order (storage, active sessions, quick access, remote connections, bookmarks, folders). Its
 * items are given keys (the first commit's home keys, MappingFunction kinds 26 to 29); the
 * volumes, sessions, bookmarks and folders behind them are looked up here and in LocalHomeItems.
 */
@Composable
internal fun HomeScreenContent(
    padding: PaddingValues,
    contribution: TranslationContribution,
    onRequestAllFilesAccess: () -> Unit,
    onNavigateToTrash: () -> Unit,
    onNavigateToConnections: () -> Unit,
    onNavigateToBrowser: (String) -> Unit,
    onOpenLocation: (String) -> Unit,
    onNavigateToSession: (String, String) -> Unit,
    onBookmarkLongPress: (Bookmark) -> Unit,
    @Suppress("UNUSED_PARAMETER") savedConnections: List<RemoteConnection>,
    @Suppress("UNUSED_PARAMETER") recentFiles: Any?,
    activeSessionId: String?,
    safTreeLauncher: ManagedActivityResultLauncher<Uri?, Uri?>,
    viewModel: BrowserViewModel,
    @Suppress("UNUSED_PARAMETER") storageSectionTitle: String,
    removeBookmarkLabel: String,
    sessions: List<BrowserSession>,
    bookmarks: List<Bookmark>,
    volumes: List<StorageVolumeInfo>,
    commonDirectories: List<CommonDirectory>,
    volumeSpaces: Map<String, StorageSpace>,
    @Suppress("UNUSED_PARAMETER") safAccessEnabled: Boolean,
    hasAllFilesAccess: Boolean,
) {
    // These two are handed on as State objects rather than read here, so their values are read
    // inside HomeLazyColumnContent.
    val homeLayout = viewModel.homeLayout.collectAsState()
    val dismissedNotices = viewModel.dismissedTranslationNotices.collectAsState()
    // Read through a delegate, so a new default path recomposes this function and rebuilds
    // openItem with it.
    val defaultPath by viewModel.defaultPath.collectAsState()
    // associateBy keeps the last element for a repeated key, so two volumes that map to the same
    // key leave only the later one. Each key result is cast to String, and any other type throws
    // ClassCastException.
    val volumeKeys = volumes.associateBy { MappingFunction(26)(StorageEntry("volume", it.id, it.path.orEmpty())) as String }
    val sessionKeys = sessions.associateBy { MappingFunction(27)(it) as String }
    val bookmarkKeys = bookmarks.associateBy { MappingFunction(28)(it) as String }
    val folderKeys = commonDirectories.associateBy { MappingFunction(29)(FolderShortcut(it.path)) as String }
    // With +, a later map wins on a shared key. If a folder key equalled a volume key K, items[K]
    // would hold the CommonDirectory.
    val items: Map<String, Any> = volumeKeys + sessionKeys + bookmarkKeys + folderKeys
    // Maps each session key to whether that session is the active one. rememberUpdatedState keeps
    // one State object and only updates its value, so list items holding it see the current flags.
    val sessionStatus = rememberUpdatedState(sessionKeys.mapValues { it.value.id == activeSessionId })
    // A long press on a bookmark puts its key here; it is handed on to the removal dialog.
    val bookmarkMenuState = remember { mutableStateOf<String?>(null) }
    // Keyed on the stored value, so the effect runs again each time a row stores a key. Clearing
    // the value afterwards lets a second long press on the same bookmark count as a change.
    LaunchedEffect(bookmarkMenuState.value) {
        // A key missing from bookmarkKeys is dropped without calling onBookmarkLongPress.
        bookmarkMenuState.value?.let { bookmarkKeys[it]?.let(onBookmarkLongPress); bookmarkMenuState.value = null }
    }
    // Session keys, unknown keys and a volume with a null path all give null, so nothing is
    // opened. Sessions are opened through onSessionClick instead.
    val openItem: (String) -> Unit = { itemKey ->
        when (val item = items[itemKey]) {
            is StorageVolumeInfo -> item.path
            is Bookmark -> item.path
            // The storage root opens the browser at its start, the default path (settings).
            is CommonDirectory -> if (item.isRoot) defaultPath ?: item.path else item.path
            else -> null
        }?.let(onNavigateToBrowser)
    }
    // Every row inside the list calls getValue on this map, which throws NoSuchElementException
    // for a key that is not in it.
    CompositionLocalProvider(LocalHomeItems provides items) {
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .testTag("home-list"),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // The section lists are the maps' key sets in input order, since associateBy keeps
            // insertion order. storageUsage keeps only the volumes whose path is non-null and has
            // an entry in volumeSpaces.
            HomeLazyColumnContent(
                onDismissNotice = {},
                onLimitedStorageClick = onRequestAllFilesAccess,
                onTrashClick = onNavigateToTrash,
                onRemoteClick = onNavigateToConnections,
                onSessionClick = { sessionKey, _ ->
                    sessionKeys[sessionKey]?.let { onNavigateToSession(it.id, it.currentPath) }
                },
                onItemClick = openItem,
                onQuickAccessClick = { onOpenLocation(it.name) },
                viewModel = viewModel,
                translationKey = contribution.languageUrl,
                dismissedNotices = dismissedNotices,
                showTranslationNotice = contribution.showNotice,
                homeLayout = homeLayout,
                hasFullStorage = hasAllFilesAccess,
                activeSessions = sessionKeys.keys.toList(),
                bookmarks = bookmarkKeys.keys.toList(),
                storageRoots = volumeKeys.keys.toList(),
                folders = folderKeys.keys.toList(),
                bookmarkMenuState = bookmarkMenuState,
                sessionStatus = sessionStatus,
                bookmarkFilter = removeBookmarkLabel,
                storageUsage = volumeKeys.mapNotNull { (k, v) -> v.path?.let { volumeSpaces[it] }?.let { k to it } }.toMap(),
                documentTreeLauncher = safTreeLauncher,
            )(this)
        }
    }
}

/** Body of the limited-access card. */
@Composable
internal fun ColumnScope.LimitedStorageCardContent() {
    // The receiving ColumnScope is passed on explicitly because HomeScreenCardContent takes it as
    // a parameter.
    HomeScreenCardContent(this)
}

/** Body of the document-tree (SAF) card. */
@Composable
internal fun ColumnScope.SafAccessCardContent() {
    FolderCardContent()
}

/** Body of a storage volume card: name, state, capacity and a used-space bar. */
@Composable
internal fun StorageVolumeCardContent(
    space: StorageSpace?,
    stateText: String?,
    isPrimary: Boolean,
    volume: StorageVolumeInfo,
    capacityText: String?,
) {
    Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
        Icon(Icons.Filled.SdStorage, null, Modifier.size(28.dp))
        Spacer(Modifier.width(12.dp))
        Column(Modifier.fillMaxWidth()) {
            // The primary volume shows the fixed internal-storage label instead of its own
            // description.
            Text(
                if (isPrimary) stringResource(R.string.internal_storage) else volume.description,
                style = MaterialTheme.typography.titleMedium,
            )
            if (stateText != null) Text(stateText, style = MaterialTheme.typography.bodySmall)
            if (capacityText != null) Text(capacityText, style = MaterialTheme.typography.bodySmall)
            // A positive total keeps the division from being by zero. For example, 30 GB used of
            // 120 GB gives a progress of 0.25.
            if (space != null && space.totalBytes > 0) {
                LinearProgressIndicator(
                    progress = { space.usedBytes.toFloat() / space.totalBytes },
                    modifier = Modifier.fillMaxWidth().padding(top = 4.dp),
                )
            }
        }
    }
}
