/*
 * Builds the app's home screen and the card wrappers it uses. HomeScreen collects the view model's
 * flows and derives the data to show: storage volumes (only with all-files access), free space per
 * volume, a fixed set of common folders, and filtered sessions and bookmarks. It hands all of this
 * to HomeScreenContent inside a Scaffold. That content reports bookmark removal back through a
 * callback that sets local state, and the state opens a confirmation dialog. The card composables
 * supply the clickable, coloured surface and leave layout to their matching content composables.
 */
package app.ui.screens

import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.StatFs
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.booleanResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import app.browse.BrowserSession
import app.browse.BrowserViewModel
import app.storage.CommonDirectory
import app.storage.StorageSpace
import app.storage.StorageUtils
import app.storage.StorageVolumeInfo
import app.ui.components.rememberTranslationContributionAction
import com.zenletor.R
import com.zenletor.data.model.Bookmark
import com.zenletor.data.model.FileItem
import com.zenletor.data.model.FileSource

/**
 * The card looks the same whatever `active` is; only ActiveSessionRowContent receives that flag.
 */
@Composable
fun ActiveSessionRow(session: BrowserSession, active: Boolean, onClick: () -> Unit) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surfaceVariant
        )
    ) {
        ActiveSessionRowContent(session, active)
    }
}

@Composable
fun HomeScreen(
    viewModel: BrowserViewModel,
    onNavigateToBrowser: (String) -> Unit,
    onNavigateToSession: (String, String) -> Unit,
    onNavigateToConnections: () -> Unit,
    onNavigateToTrash: () -> Unit,
    onNavigateToSettings: () -> Unit,
    onOpenSafTree: (Uri) -> Unit,
    hasAllFilesAccess: Boolean,
    onRequestAllFilesAccess: () -> Unit,
    onOpenLocation: (String) -> Unit,
    onTopBarAction: () -> Unit,
) {
    // Each collectAsState below recomposes HomeScreen whenever its flow emits a new value.
    val bookmarks by viewModel.bookmarks.collectAsState()
    val savedConnections by viewModel.savedConnections.collectAsState()
    val storageSectionTitle = stringResource(R.string.home_section_storage)
    val safAccessEnabled = booleanResource(R.bool.saf_access_enabled)
    val contributionAction = rememberTranslationContributionAction()
    // Null means no dialog is shown; a non-null value both opens the dialog and records which
    // bookmark the confirm button removes.
    var bookmarkToRemove by remember { mutableStateOf<Bookmark?>(null) }
    val removeBookmarkLabel = stringResource(R.string.bookmark_remove)
    val sessions by viewModel.sessions.collectAsState()
    val activeSessionId by viewModel.activeSessionId.collectAsState()
    val recentFiles by viewModel.recentFiles.collectAsState()
    val context = LocalContext.current

    // When the picker is cancelled the uri is null and nothing happens. Otherwise the read and
    // write grant is made persistable before onOpenSafTree runs, so the tree stays reachable after
    // the app restarts.
    val safTreeLauncher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocumentTree()) { uri ->
        if (uri != null) {
            context.contentResolver.takePersistableUriPermission(
                uri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            )
            onOpenSafTree(uri)
        }
    }

    // Without all-files access the list is empty, so volumeSpaces is also empty and no volume
    // cards have data; regaining access recomputes it because the flag is a key.
    val volumes = remember(hasAllFilesAccess, context) {
        if (hasAllFilesAccess) StorageUtils.getStorageVolumes(context) else emptyList()
    }

    // Space per mounted volume path; volumes that can't be queried report zeros.
    val volumeSpaces = remember(volumes) {
        // A volume that is unmounted or has no path gets no map entry at all, rather than a zero
        // entry.
        volumes.mapNotNull { volume ->
            val path = volume.path?.takeIf { volume.isMounted } ?: return@mapNotNull null
            val space = try {
                // StatFs throws on a path it cannot stat, which the catch below turns into the
                // all-zero space.
                val stat = StatFs(path)
                val total = stat.totalBytes
                val available = stat.availableBytes
                // The arguments are total, used and available, with used computed as total minus
                // available. For example, 64 GB total with 20 GB available gives 44 GB used.
                StorageSpace(total, total - available, available)
            } catch (e: Exception) {
                StorageSpace(0L, 0L, 0L)
            }
            // If two volumes report the same path, toMap keeps the later one.
            path to space
        }.toMap()
    }

    // With no keys, the paths are read once and kept for as long as HomeScreen stays in the
    // composition. Only internal storage passes true as the third argument.
    val commonDirectories = remember {
        listOf(
            CommonDirectory(
                R.string.internal_storage,
                Environment.getExternalStorageDirectory().absolutePath,
                true
            ),
            CommonDirectory(
                R.string.folder_downloads,
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath,
                false
            ),
            CommonDirectory(
                R.string.folder_documents,
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).absolutePath,
                false
            ),
            CommonDirectory(
                R.string.folder_pictures,
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).absolutePath,
                false
            ),
            CommonDirectory(
                R.string.folder_music,
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).absolutePath,
                false
            ),
            CommonDirectory(
                R.string.folder_movies,
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).absolutePath,
                false
            ),
            CommonDirectory(
                R.string.folder_dcim,
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath,
                false
            ),
        )
    }

    // Local sessions are only listed when the app can reach local storage directly.
    val visibleSessions = sessions.filter { hasAllFilesAccess || it.source != FileSource.LOCAL }
    // Unlike sessions, bookmarks are not filtered by access; only the source decides.
    val localBookmarks = bookmarks.filter { it.source == FileSource.LOCAL }

    // HomeScreenContent takes its arguments by position, so this order must match its parameter
    // list. Swapping the two label strings or the two Boolean flags would still compile.
    Scaffold(
        topBar = { HomeTopBar(onTopBarAction, onNavigateToSettings) },
    ) { padding ->
        HomeScreenContent(
            padding,
            contributionAction,
            onRequestAllFilesAccess,
            onNavigateToTrash,
            onNavigateToConnections,
            onNavigateToBrowser,
            onOpenLocation,
            onNavigateToSession,
            { bookmarkToRemove = it },
            savedConnections,
            recentFiles,
            activeSessionId,
            safTreeLauncher,
            viewModel,
            storageSectionTitle,
            removeBookmarkLabel,
            visibleSessions,
            localBookmarks,
            volumes,
            commonDirectories,
            volumeSpaces,
            safAccessEnabled,
            hasAllFilesAccess,
        )
    }

    // Copying the delegated state into a local val allows a smart cast to non-null. It also fixes
    // the bookmark that the confirm lambda removes.
    val pendingBookmark = bookmarkToRemove
    if (pendingBookmark != null) {
        // Dismissing or cancelling only clears the state. Confirming removes the bookmark first
        // and then clears the state, which closes the dialog.
        AlertDialog(
            onDismissRequest = { bookmarkToRemove = null },
            confirmButton = {
                TextButton(onClick = {
                    viewModel.removeBookmark(pendingBookmark)
                    bookmarkToRemove = null
                }) {
                    Text(removeBookmarkLabel)
                }
            },
            dismissButton = {
                TextButton(onClick = { bookmarkToRemove = null }) {
                    Text(stringResource(android.R.string.cancel))
                }
            },
            title = { Text(removeBookmarkLabel) },
            text = { Text(pendingBookmark.name) },
        )
    }
}

/**
 * The caller's modifier comes first and clickable is appended, so sizing set by the caller also
 * bounds the click area.
 */
@Composable
fun QuickAccessCard(icon: ImageVector, label: String, modifier: Modifier, onClick: () -> Unit) {
    Card(
        modifier = modifier.clickable(onClick = onClick),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surfaceVariant
        )
    ) {
        // QuickAccessCardContent returns a function, which is called here with the Card's column
        // scope as its receiver.
        QuickAccessCardContent(icon, label)(this)
    }
}

@Composable
fun SafAccessCard(onClick: () -> Unit) {
    // Same full-width clickable card as ActiveSessionRow; the content composable draws everything
    // inside it.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surfaceVariant
        )
    ) {
        SafAccessCardContent()
    }
}

@Composable
fun StorageVolumeCard(
    volume: StorageVolumeInfo,
    space: StorageSpace?,
    onClick: () -> Unit,
) {
    // An unmounted volume reports unmounted even if its state string says otherwise. "mounted_ro"
    // is the platform's read-only mounted state. A writable mounted volume gets no label.
    val stateLabel = when {
        !volume.isMounted -> R.string.storage_device_state_unmounted
        volume.state == "mounted_ro" -> R.string.storage_device_state_read_only
        else -> null
    }
    // stringResource is called only when a label exists, so a null stateLabel leaves stateText
    // null.
    val stateText = stateLabel?.let { stringResource(it) }
    val cardDesc = stringResource(R.string.storage_volume_card_description)
    // A null space leaves capacityText null. For 44 GB used of 64 GB, the template receives the
    // two formatted sizes in the order used, then total.
    val capacityText = space?.let {
        stringResource(
            R.string.storage_device_capacity_template,
            FileItem.formatFileSize(it.usedBytes),
            FileItem.formatFileSize(it.totalBytes),
        )
    }
    // Remembering the lambda keyed on both texts keeps the same semantics block across
    // recompositions until either text changes.
    val cardSemantics: SemanticsPropertyReceiver.() -> Unit = remember(stateText, cardDesc) {
        {
            contentDescription = cardDesc
            // stateDescription is set only when there is a label, so a writable mounted volume
            // exposes just the content description.
            if (stateText != null) stateDescription = stateText
        }
    }

    // The test tag embeds volume.id so tests can find a specific volume. Clicks are disabled for
    // unmounted volumes, and the primary volume uses the primary container colour.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("storage-volume:${volume.id}")
            .semantics(properties = cardSemantics)
            .clickable(enabled = volume.isMounted, onClick = onClick),
        colors = CardDefaults.cardColors(
            containerColor = if (volume.isPrimary) MaterialTheme.colorScheme.primaryContainer
            else MaterialTheme.colorScheme.surfaceVariant
        )
    ) {
        // The unmounted or read-only label and the capacity line are built above and passed in
        // ready to show, so this content does no lookups of its own.
        StorageVolumeCardContent(space, stateText, volume.isPrimary, volume, capacityText)
    }
}
