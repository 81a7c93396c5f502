/*
 * Builds the home screen's lazy list. An instance is passed to a lazy list as its content lambda,
 * and each call to invoke emits a fixed header, an optional translation notice, the sections named
 * by the current home layout in that layout's order, and a closing spacer. All data arrives
 * through the constructor as plain values or State holders, and the State values are read each
 * time invoke runs. Clicks leave through the constructor callbacks, while dismissing and opening
 * the translation notice also go to the view model.
 */
package app.ui.screens

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.browse.BrowserViewModel
import app.ui.components.TranslationNotice
import com.zenletor.data.model.HomeLayout
import com.zenletor.data.model.HomeSection

/**
 * Items keyed by path share one key space with the fixed section keys. A path must therefore not
 * repeat within or across storageRoots, activeSessions, bookmarks and folders, and must not equal
 * a fixed key such as "trash".
 */
class HomeLazyColumnContent(
    private val onDismissNotice: () -> Unit,
    private val onLimitedStorageClick: () -> Unit,
    private val onTrashClick: () -> Unit,
    private val onRemoteClick: () -> Unit,
    private val onSessionClick: (String, Boolean) -> Unit,
    private val onItemClick: (String) -> Unit,
    private val onQuickAccessClick: (QuickAccessShortcut) -> Unit,
    private val viewModel: BrowserViewModel,
    private val translationKey: String,
    private val dismissedNotices: State<Set<String>?>,
    private val showTranslationNotice: Boolean,
    private val homeLayout: State<HomeLayout?>,
    private val hasFullStorage: Boolean,
    private val activeSessions: List<String>,
    private val bookmarks: List<String>,
    private val storageRoots: List<String>,
    private val folders: List<String>,
    private val bookmarkMenuState: MutableState<String?>,
    private val sessionStatus: State<Map<String, Boolean>>,
    private val bookmarkFilter: String,
    private val storageUsage: Map<String, com.zenletor.data.model.StorageUsage>,
    private val documentTreeLauncher: ManagedActivityResultLauncher<Uri?, Uri?>,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // This item has no key, so the list identifies it by position; it is always the first
        // item.
        scope.item {
            HomeHeaderCard()
        }
        // The notice is only offered once the dismissed set is known and does not contain this key.
        val dismissed = dismissedNotices.value
        if (showTranslationNotice && dismissed != null && !dismissed.contains(translationKey)) {
            scope.item(key = "translation-notice") {
                TranslationNotice(
                    onDismiss = {
                        onDismissNotice()
                        viewModel.dismissTranslationNotice(translationKey)
                    },
                    onTranslate = { viewModel.openTranslation(translationKey) },
                )
            }
        }
        // A null layout skips every section, which leaves only the header, any notice and the
        // spacer. Sections render in the layout's list order, and because each section uses fixed
        // key strings, a section listed twice would repeat its keys.
        homeLayout.value?.visibleSections?.forEach { section ->
            when (section) {
                HomeSection.STORAGE -> {
                    // With full storage, the section emits a header, one card per root, the
                    // document-tree card and the trash card. Without full storage it emits only
                    // the limited-storage card and the document-tree card, so hasFullStorage=false
                    // yields two items.
                    if (hasFullStorage) {
                        scope.item(key = "storage-header") { SectionHeader("Storage") }
                        scope.items(storageRoots, key = { it }) { root ->
                            StorageVolumeCard(
                                path = root,
                                usage = storageUsage[root],
                                onClick = { onItemClick(root) },
                            )
                        }
                    } else {
                        scope.item(key = "limited-storage") {
                            LimitedStorageCard(onClick = onLimitedStorageClick)
                        }
                    }
                    // This card appears in both storage modes, and it starts the launcher with a
                    // null input.
                    scope.item(key = "document-tree") {
                        DocumentTreeCard(
                            onAddTree = {
                                documentTreeLauncher.launch(null)
                            },
                        )
                    }
                    if (hasFullStorage) {
                        scope.item(key = "trash") {
                            TrashCard(onClick = onTrashClick)
                        }
                    }
                }
                HomeSection.ACTIVE_SESSIONS -> {
                    // An empty list hides the whole section, header included.
                    if (activeSessions.isNotEmpty()) {
                        scope.item(key = "active-sessions-header") { SectionHeader("Active sessions") }
                        // A path that has no entry in sessionStatus is shown as inactive.
                        scope.items(activeSessions, key = { it }) { path ->
                            ActiveSessionCard(
                                path = path,
                                active = sessionStatus.value[path] ?: false,
                                onClick = onSessionClick,
                            )
                        }
                    }
                }
                HomeSection.QUICK_ACCESS -> {
                    // This section always emits two items, whatever the storage mode.
                    scope.item(key = "quick-access-header") { SectionHeader("Quick access") }
                    scope.item(key = "quick-access-cards") { QuickAccessRow(onClick = onQuickAccessClick) }
                }
                HomeSection.REMOTE_CONNECTIONS -> {
                    scope.item(key = "remote-connections") {
                        RemoteConnectionsRow(onClick = onRemoteClick)
                    }
                }
                HomeSection.BOOKMARKS -> {
                    // The section needs both full storage and at least one bookmark. Every row
                    // shares the single bookmarkMenuState, which holds at most one path at a time.
                    if (hasFullStorage && bookmarks.isNotEmpty()) {
                        scope.item(key = "bookmarks-header") { SectionHeader("Bookmarks") }
                        scope.items(bookmarks, key = { it }) { path ->
                            BookmarkRow(
                                path = path,
                                bookmarkFilter = bookmarkFilter,
                                menuState = bookmarkMenuState,
                                onOpen = onItemClick,
                            )
                        }
                    }
                }
                HomeSection.FOLDERS -> {
                    // Unlike the bookmarks section, this header is emitted even when folders is
                    // empty.
                    if (hasFullStorage) {
                        scope.item(key = "folders-header") { SectionHeader("Folders") }
                        scope.items(folders, key = { it }) { item ->
                            FolderRow(
                                path = item,
                                onClick = { onItemClick(item) },
                            )
                        }
                    }
                }
            }
        }
        // This item is emitted after every section, so the spacer always ends the list.
        scope.item {
            HomeBottomSpacer()
        }
    }
}
