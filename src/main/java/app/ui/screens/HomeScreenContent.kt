package app.ui.screens

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material.icons.filled.Cloud
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.SdStorage
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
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
import app.storage.StorageSpace
import app.storage.StorageVolumeInfo
import app.ui.components.TranslationContribution
import app.ui.components.TranslationNotice
import com.zenletor.R
import com.zenletor.data.model.Bookmark
import com.zenletor.data.model.HomeSection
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
 * The home list: the sections of the saved home layout in its order (storage, active sessions,
 * quick access, remote connections, bookmarks, folders).
 */
@OptIn(ExperimentalFoundationApi::class)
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
    savedConnections: List<RemoteConnection>,
    @Suppress("UNUSED_PARAMETER") recentFiles: Any?,
    activeSessionId: String?,
    safTreeLauncher: ManagedActivityResultLauncher<Uri?, Uri?>,
    viewModel: BrowserViewModel,
    storageSectionTitle: String,
    removeBookmarkLabel: String,
    sessions: List<BrowserSession>,
    bookmarks: List<Bookmark>,
    volumes: List<StorageVolumeInfo>,
    commonDirectories: List<CommonDirectory>,
    volumeSpaces: Map<String, StorageSpace>,
    safAccessEnabled: Boolean,
    hasAllFilesAccess: Boolean,
) {
    val homeLayout by viewModel.homeLayout.collectAsState()
    val dismissedNotices by viewModel.dismissedTranslationNotices.collectAsState()
    val defaultPath by viewModel.defaultPath.collectAsState()
    val sections = homeLayout?.visibleSections ?: HomeSection.entries
    val openBookmark: (Bookmark) -> Unit = { onNavigateToBrowser(it.path) }
    // A long press writes the bookmark here; it is handed on to the removal dialog.
    val bookmarkToRemove = remember { mutableStateOf<Bookmark?>(null) }
    LaunchedEffect(bookmarkToRemove.value) {
        bookmarkToRemove.value?.let { onBookmarkLongPress(it); bookmarkToRemove.value = null }
    }
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(padding)
            .testTag("home-list"),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The notice is only offered once the dismissed set is known and does not hold this
        // language's page. Its item stays first even while empty, so that the list, which keeps
        // its first visible item in place, shows the notice when it appears.
        val dismissed = dismissedNotices
        item(key = "translation-notice") {
            if (contribution.showNotice && dismissed != null && contribution.languageUrl !in dismissed) {
                TranslationNotice(
                    onDismiss = { viewModel.dismissTranslationNotice(contribution.languageUrl) },
                    onTranslate = { viewModel.openTranslation(contribution.languageUrl) },
                )
            }
        }
        sections.forEach { section ->
            when (section) {
                HomeSection.STORAGE -> {
                    SectionHeader(storageSectionTitle)
                    if (hasAllFilesAccess) {
                        volumes.forEach { volume ->
                            item(key = "volume:${volume.id}") {
                                StorageVolumeCard(volume, volume.path?.let { volumeSpaces[it] }) {
                                    val path = volume.path
                                    if (path != null) onNavigateToBrowser(path)
                                }
                            }
                        }
                    } else {
                        item(key = "limited-storage") { LimitedStorageCard(onRequestAllFilesAccess) }
                    }
                    if (safAccessEnabled) {
                        item(key = "saf-tree") { SafAccessCard { safTreeLauncher.launch(null) } }
                    }
                    item(key = "trash") { FileCardItem(onNavigateToTrash) }
                }
                HomeSection.ACTIVE_SESSIONS -> if (sessions.isNotEmpty()) {
                    SectionHeader(R.string.home_section_active_sessions)
                    sessions.forEach { session ->
                        item(key = "session:${session.id}") {
                            ActiveSessionRow(session, session.id == activeSessionId) {
                                onNavigateToSession(session.id, session.currentPath)
                            }
                        }
                    }
                }
                HomeSection.QUICK_ACCESS -> {
                    SectionHeader(R.string.home_section_quick_access)
                    item(key = "quick-access") { FileTypeGridItem { onOpenLocation(it.name) } }
                }
                HomeSection.REMOTE_CONNECTIONS -> {
                    SectionHeader(R.string.network_connections)
                    item(key = "connections", content = ClickableCardItem(onNavigateToConnections))
                }
                HomeSection.BOOKMARKS -> if (bookmarks.isNotEmpty()) {
                    SectionHeader(R.string.home_section_bookmarks)
                    itemsIndexed(bookmarks, key = { _, bookmark -> "bookmark:${bookmark.id}" }) { index, _ ->
                        ItemRowContent(bookmarks, removeBookmarkLabel, openBookmark, bookmarkToRemove, 0).invoke(this, index)
                    }
                }
                HomeSection.FOLDERS -> if (hasAllFilesAccess) {
                    SectionHeader(R.string.section_files)
                    commonDirectories.forEach { directory ->
                        item(key = "folder:${directory.path}") {
                            Row(
                                Modifier
                                    .fillMaxWidth()
                                    // The storage root entry opens the browser at its start, the
                                    // default path (settings).
                                    .clickable { onNavigateToBrowser(if (directory.isRoot) defaultPath ?: directory.path else directory.path) }
                                    .padding(vertical = 8.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                Icon(Icons.Filled.Folder, null, tint = MaterialTheme.colorScheme.primary)
                                Spacer(Modifier.width(12.dp))
                                Text(stringResource(directory.labelRes), style = MaterialTheme.typography.bodyLarge)
                            }
                        }
                    }
                }
            }
        }
        item(key = "bottom-spacer") { Spacer(Modifier.height(16.dp)) }
    }
}

private fun LazyListScope.SectionHeader(title: String) {
    item(key = "header:$title") {
        Text(title, Modifier.padding(top = 8.dp), style = MaterialTheme.typography.titleSmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant)
    }
}

private fun LazyListScope.SectionHeader(titleRes: Int) {
    item(key = "header:$titleRes") {
        Text(stringResource(titleRes), Modifier.padding(top = 8.dp), style = MaterialTheme.typography.titleSmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant)
    }
}

/** Body of the limited-access card. */
@Composable
internal fun ColumnScope.LimitedStorageCardContent() {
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
            Text(
                if (isPrimary) stringResource(R.string.internal_storage) else volume.description,
                style = MaterialTheme.typography.titleMedium,
            )
            if (stateText != null) Text(stateText, style = MaterialTheme.typography.bodySmall)
            if (capacityText != null) Text(capacityText, style = MaterialTheme.typography.bodySmall)
            if (space != null && space.totalBytes > 0) {
                LinearProgressIndicator(
                    progress = { space.usedBytes.toFloat() / space.totalBytes },
                    modifier = Modifier.fillMaxWidth().padding(top = 4.dp),
                )
            }
        }
    }
}
