/*
 * Keeps the state of a file browser and drives every change to it: the storage and session in use,
 * the folder listed and how it is sorted and filtered, the selection, the clipboard, the trash and
 * the sheets shown over the list. Screens and jobs read StateFlows and call methods that update
 * _state and then list a folder through loadDirectory, the one path by which a listing reaches the
 * screen. A session is an entry in sessions plus a provider in providers under the same id, and
 * provider is the storage in use. resumeSession and the close methods switch it. Long work goes
 * through operationController via startOperation, and every finished operation reloads the current
 * folder. Providers used by running work sit in busyProviders, so closing their session leaves the
 * disconnect to whileBusy.
 */
package app.browse

import android.app.Application
import app.cache.pending.FileRepository
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.zenletor.app.VoyagerApp
import com.zenletor.data.local.AppDatabase
import com.zenletor.data.local.BookmarkDao
import com.zenletor.data.local.ConnectionDao
import com.zenletor.data.local.PreferencesManager
import com.zenletor.data.model.BrowseState
import com.zenletor.data.model.FileItem
import com.zenletor.data.model.FileSource
import com.zenletor.data.model.FileTypeFilter
import com.zenletor.data.model.LocalFileVisibility
import com.zenletor.data.model.SearchBarMode
import com.zenletor.data.model.SessionAutoCloseTimeout
import com.zenletor.data.model.SortBy
import com.zenletor.data.model.SortOrder
import com.zenletor.data.model.TrashEntry
import connections.ConnectionRepository
import crypto.PasswordCipher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import loading.LoadGeneration
import app.ui.text.PluralText
import app.ui.text.ResourceText
import app.ui.text.UiText
import paths.PathValidator
import app.browse.ErrorMapper.failureText
import scroll.ScrollPositions
import storage.FileProvider
import storage.LocalFileProvider
import storage.RemoteFileProvider
import storage.TrashStore
import app.theme.ThemeMode
import volumes.PathCheck
import app.storage.StorageUtils
import volumes.StorageVolumes
import java.io.File
import com.zenletor.data.model.Bookmark
import com.zenletor.data.model.RemoteConnection
import app.dispatch.ConnectionFactory
import app.dispatch.createFileSource
import kotlinx.coroutines.flow.map
import app.helpers.AppUtils
import app.storage.InvalidName
import app.storage.ValidName
import app.audio.FileSourceKind
import com.zenletor.R

/**
 * Kotlin runs property initializers and init blocks in source order, so each init block sees only
 * the properties declared above it; the last init block follows every declaration.
 */
class BrowserViewModel(application: Application) : AndroidViewModel(application) {

    /** Provider that was active when files were put on the clipboard. */
    var clipboardProvider: FileProvider? = null

    /**
     * Root path of the active session, set by resumeSession and by the switch in closeSessions,
     * and null once the browser falls back to local storage; read through rootPath.
     */
    var returnPath: String? = null

    private val clock: () -> Long = { System.currentTimeMillis() }
    /**
     * The cast throws ClassCastException if the Application is not a VoyagerApp.
     */
    val operationController: EventChannel =
        (application as VoyagerApp).operationController

    private val prefs = PreferencesManager(application)
    private val connectionDao: ConnectionDao
    val connectionRepository: ConnectionRepository
    val bookmarkDao: BookmarkDao

    /**
     * Must stay above connections and bookmarks, whose stateIn calls read connectionRepository and
     * bookmarkDao, which are only assigned here.
     */
    init {
        val database = AppDatabase.getInstance(application)
        connectionDao = database.connectionDao()
        connectionRepository = ConnectionRepository(connectionDao, PasswordCipher(), application.cacheDir)
        bookmarkDao = database.bookmarkDao()
    }

    /**
     * One root per storage volume that has a path; a volume whose path is null adds no root.
     */
    private val trash = TrashStore(
        StorageVolumes.list(application).mapNotNull { volume -> volume.path?.let { File(it) } },
    )

    /**
     * The storage used for listing and for new operations. It starts local and is replaced by
     * resumeSession, closeSession and closeSessions. Most operations copy it into a local val when
     * they start, so a later swap does not change the storage they work on.
     */
    private var provider: FileProvider = LocalFileProvider()
    /**
     * Open session providers by session id, in opening order. Removing an entry does not
     * disconnect it; the close methods do that, or defer it.
     */
    internal val providers = LinkedHashMap<String, FileProvider>()

    // Providers used by running operations; their disconnect is deferred.
    private val busyProviders = LinkedHashSet<FileProvider>()
    /**
     * Providers removed from providers while busy; whileBusy disconnects each one when the work
     * using it ends.
     */
    private val pendingDisconnects = LinkedHashSet<FileProvider>()

    /**
     * Numbering of directory loads; writers synchronize on this object (see loadDirectory).
     */
    private val loadGeneration = LoadGeneration()
    /**
     * Scroll offsets keyed by SessionKey of session id and path; current is the offset for the
     * listing on screen.
     */
    private val scrollPositions = ScrollPositions()

    var restoredSelection: Set<String> = emptySet()
    var restoredExpansion: Set<String> = emptySet()

    private val _state = MutableStateFlow(BrowseState())
    val state: StateFlow<BrowseState> = _state.asStateFlow()

    private val _dialog = MutableStateFlow<RenameDialogState?>(null)
    val dialog: StateFlow<RenameDialogState?> = _dialog.asStateFlow()

    private val _sessions = MutableStateFlow<List<BrowserSession>>(emptyList())
    /**
     * Exposed as the mutable flow itself, so code outside can replace the session list.
     */
    val sessions: MutableStateFlow<List<BrowserSession>> = _sessions

    private val _activeSession = MutableStateFlow<BrowserSession?>(null)
    val activeSession: StateFlow<BrowserSession?> = _activeSession.asStateFlow()

    /**
     * The items on the clipboard; empty when nothing was copied or cut.
     */
    private val _operation = MutableStateFlow<List<FileItem>>(emptyList())
    val operation: StateFlow<List<FileItem>> = _operation.asStateFlow()

    private val _clipboardMode = MutableStateFlow(ActionType.NONE)
    val clipboardMode: StateFlow<ActionType> = _clipboardMode.asStateFlow()

    private val _actionResult = MutableStateFlow<UiText?>(null)
    val actionResult: StateFlow<UiText?> = _actionResult.asStateFlow()

    val operations = operationController.state
    val operationProgress = operationController.state

    private val _previewItem = MutableStateFlow<FileItem?>(null)
    val previewItem: StateFlow<FileItem?> = _previewItem.asStateFlow()

    private val _closedSessionsCount = MutableStateFlow(0L)
    val closedSessionsCount: StateFlow<Long> = _closedSessionsCount.asStateFlow()

    /**
     * Fields in order: entries, selected ids, loading flag, error.
     */
    private val _trashState = MutableStateFlow(TrashState(emptyList(), emptySet(), false, null))
    val trashState: StateFlow<TrashState> = _trashState.asStateFlow()

    /**
     * Eagerly starts collecting at once, so value follows the stored setting from then on; until
     * the first emission it holds the default given here.
     */
    val theme = prefs.theme.stateIn(viewModelScope, SharingStarted.Eagerly, ThemeMode.SYSTEM)

    val searchBarMode =
        prefs.searchBarMode.stateIn(viewModelScope, SharingStarted.Eagerly, SearchBarMode.TOP)

    val confirmRemoteDownloads =
        prefs.confirmRemoteDownloads.stateIn(viewModelScope, SharingStarted.Eagerly, true)

    /**
     * Read as value when a delete starts, so the setting in force at that moment decides between
     * trash and deletion.
     */
    val useTrash = prefs.useTrash.stateIn(viewModelScope, SharingStarted.Eagerly, true)

    val autoCloseSessions =
        prefs.autoCloseSessions.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * Read once each time an auto-close wait starts (see the collector in init).
     */
    val sessionAutoCloseTimeout = prefs.sessionAutoCloseTimeout.stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        SessionAutoCloseTimeout.FIFTEEN_MINUTES,
    )

    val homeLayout = prefs.homeLayout.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    val dismissedTranslationNotices =
        prefs.dismissedTranslationNotices.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /** The folder the browser starts at (a setting), or null until it is read. */
    val defaultPath = prefs.defaultPath.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    val limitedAccessAccepted =
        prefs.limitedAccessAccepted.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * Lazily starts collecting at the first subscriber and keeps collecting for the rest of the
     * scope's life.
     */
    val connections =
        connectionRepository.connections.stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

    val bookmarks =
        bookmarkDao.getAllBookmarks().stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

    /**
     * The start-up load, held so navigateTo, openDirectory and reopenDirectory can cancel it; the
     * last init block assigns it again.
     */
    private var loadJob: Job? = null

    init {
        viewModelScope.launch {
            // The state is updated before resortFiles because sort reads sortBy from _state.value;
            // in the other order the list would be re-sorted by the old key.
            prefs.sortBy.collect { sortBy ->
                _state.update { it.copy(sortBy = sortBy) }
                resortFiles()
            }
        }
        viewModelScope.launch {
            prefs.sortOrder.collect { sortOrder ->
                _state.update { it.copy(sortOrder = sortOrder) }
                resortFiles()
            }
        }
        viewModelScope.launch {
            // Only the flag changes here. Hidden files are dropped in loadDirectory, so the
            // current list follows the setting at the next load.
            prefs.showHidden.collect { showHidden ->
                _state.update { it.copy(showHidden = showHidden) }
            }
        }
        viewModelScope.launch {
            // A StateFlow emits only on change, so the trash is loaded once at start when enabled
            // and again each time the setting turns on.
            useTrash.collect { enabled -> if (enabled) loadTrash() }
        }
        viewModelScope.launch {
            // After any operation ends, the active session's current folder is listed again with
            // the provider in use at that moment.
            operationController.finished.collect {
                loadDirectory(provider, _state.value.currentPath, _activeSession.value?.id)
            }
        }
        viewModelScope.launch {
            // collectLatest cancels a running wait when the setting changes, so turning it off
            // stops the countdown. The timeout is read when the wait starts, so changing only the
            // timeout does not restart it. When the wait ends, every session but the active one is
            // closed, one after the other.
            autoCloseSessions.collectLatest { enabled ->
                if (!enabled) return@collectLatest
                delay(sessionAutoCloseTimeout.value.durationMillis)
                _sessions.value
                    .filter { it.id != _activeSession.value?.id }
                    .forEach { closeSession(it.id) }
            }
        }
        viewModelScope.launch { observeState() }
        viewModelScope.launch { observeViewMode() }
        // Messages of operations started elsewhere (other view models, jobs) show like our own.
        viewModelScope.launch { operationController.messages.collect { showMessage(it) } }
        // First listing: the initial currentPath of BrowseState, with the local provider and no
        // session id.
        loadJob = viewModelScope.launch {
            loadDirectory(provider, _state.value.currentPath, null)
        }
    }

    /**
     * Hands [work] to the operation controller; if another operation blocks it,
     * tells the user which one is running.
     */
    internal fun startOperation(
        titleRes: Int,
        actionRes: Int,
        failureRes: Int = R.string.operation_failed,
        paths: List<String> = emptyList(),
        work: suspend () -> Unit,
    ) {
        val title = ResourceText(titleRes)
        // Whether the controller runs the operation exclusively depends only on actionRes being in
        // this set; titleRes only names it.
        val exclusive = setOf(
            R.string.progress_import_message,
            2131427693,
            R.string.progress_delete_message,
            2131427377,
            R.string.extraction_failed,
            R.string.action_compress,
        ).contains(actionRes)
        // tryStart returns false when the controller refuses to start; a failure of work is shown
        // as failureText built from failureRes and the error.
        val started = operationController.tryStart(
            title,
            { error: Throwable -> showMessage(failureText(failureRes, error)) },
            { },
            exclusive,
            paths,
            work,
        )
        if (!started) {
            // The blocking operation is named only when the controller's state is a
            // RunningTransfer; otherwise the refusal shows nothing.
            val running = operations.value as? RunningTransfer
            if (running != null) {
                showMessage(ResourceText(R.string.operation_blocked_by, listOf(running.progress.title)))
            }
        }
    }

    /**
     * Closes one session. Its provider is removed and disconnected now, or after its operation if
     * busy, and its scroll positions are dropped. If it was active, the browser moves to the last
     * remaining session or back to local storage.
     */
    internal suspend fun closeSession(sessionId: String) {
        val session = _sessions.value.firstOrNull { it.id == sessionId } ?: return
        val removedProvider = providers.remove(sessionId)
        if (removedProvider != null) {
            if (busyProviders.contains(removedProvider)) {
                pendingDisconnects.add(removedProvider)
            } else {
                removedProvider.disconnect()
            }
        }
        // Read before _sessions changes. resumeSession below sees the closed session already gone
        // from _sessions, so it does not save a scroll position for it again.
        val wasActive = _activeSession.value?.id == sessionId
        val remaining = _sessions.value.filter { it.id != sessionId }
        _sessions.value = remaining
        scrollPositions.positions.keys.removeAll { it.sessionId == sessionId }
        if (!wasActive) {
            // The active session is still listed; it is reread so it holds the list's current
            // copy.
            refreshActiveSession()
        } else {
            val next = remaining.lastOrNull()
            if (next != null) {
                resumeSession(next.id)
            } else {
                // With no session left, a fresh local provider is used and the closed session's
                // root is shown empty and not loading; no load is started here.
                provider = LocalFileProvider()
                returnPath = null
                _activeSession.value = null
                scrollPositions.restore(null, session.rootPath, false)
                _state.update {
                    it.copy(
                        currentPath = session.rootPath,
                        files = emptyList(),
                        isLoading = false,
                        error = null,
                        selectedPaths = emptySet(),
                        source = FileSource.LOCAL,
                        searchQuery = "",
                        fileTypeFilter = FileTypeFilter.ALL,
                    )
                }
            }
        }
    }

    internal suspend fun loadTrash() {
        // The error is cleared at start, so a stale error does not stay next to a successful
        // reload.
        _trashState.update { it.copy(isLoading = true, error = null) }
        val result = runCatching { trash.entries() }
        val error = result.exceptionOrNull()
        if (error == null) {
            val entries = result.getOrThrow()
            // The selection keeps only ids still present: selected {a, b} with entries a and c
            // leaves {a}.
            _trashState.update { current ->
                val ids = entries.mapTo(LinkedHashSet()) { it.id }
                TrashState(entries, current.selectedIds.intersect(ids), false, null)
            }
        } else {
            // On failure the previous entries and selection stay; only the loading flag and the
            // error change.
            _trashState.update { it.copy(isLoading = false, error = with(ErrorMapper) { error.toUiError() }) }
        }
    }

    private suspend fun navigate(path: String) {
        // The normalized path is what the session, the scroll key and the listing all use.
        val normalized = ErrorMapper.normalizePath(path)
        val sessionId = _activeSession.value?.id
        // The session's stored path is changed with copy, which makes a new object, so the active
        // session is reread to pick it up.
        if (sessionId != null) {
            _sessions.update { sessions ->
                sessions.map { if (it.id == sessionId) it.copy(currentPath = normalized) else it }
            }
            refreshActiveSession()
        }
        val currentPath = _state.value.currentPath
        // Saves the offset of the folder being left before restore replaces current.
        scrollPositions.positions[SessionKey(sessionId, currentPath)] = scrollPositions.current

        // Walk up from the current path to find out whether the target is one of its ancestors.
        val parentOf = provider::getParentPath
        val target = ErrorMapper.normalizePath(normalized)
        val visited = LinkedHashSet<String>()
        var ancestor: String? = currentPath
        var goingUp = false
        // The walk stops at the target, at a path whose parent is null or itself, or at a path
        // already visited, so parents that form a cycle cannot loop forever. Example: current
        // /a/b/c and target /a, with parents /a/b then /a, sets goingUp on the third step; target
        // /x never matches and goingUp stays false.
        while (ancestor != null && visited.add(ancestor)) {
            if (ErrorMapper.normalizePath(ancestor) == target) {
                goingUp = true
                break
            }
            val parent = parentOf(ancestor)
            ancestor = if (parent == ancestor) null else parent
        }
        // goingUp tells restore whether the new folder is an ancestor of the one left.
        scrollPositions.restore(sessionId, normalized, goingUp)
        // Selection, search and type filter start empty in every newly entered folder.
        _state.update {
            it.copy(
                currentPath = normalized,
                isLoading = true,
                error = null,
                selectedPaths = emptySet(),
                searchQuery = "",
                fileTypeFilter = FileTypeFilter.ALL,
            )
        }
        loadDirectory(provider, normalized, sessionId)
    }

    /**
     * Re-sorts the listed files without listing the folder again, using the sort settings then in
     * _state.
     */
    private fun resortFiles() {
        _state.update { it.copy(files = sort(it.files)) }
    }

    /**
     * Runs action on every entry in order, even after failures, and returns the exceptions of the
     * failed ones; an empty result means all succeeded.
     */
    internal suspend fun collectTrashFailures(
        entries: List<TrashEntry>,
        action: suspend (TrashEntry) -> Result<*>,
    ): List<Throwable> = buildList {
        for (entry in entries) {
            action(entry).exceptionOrNull()?.let { add(it) }
        }
    }

    internal fun reportTrashResult(
        entries: List<TrashEntry>,
        failures: List<Throwable>,
        successText: (Int) -> UiText,
        failureRes: Int,
    ) {
        // Only the first failure goes to the controller's error report.
        failures.firstOrNull()?.let { operationController.reportError(it) }
        // Example: 5 entries with 2 failures gives 3, so the partial message shows 3, 2 and the
        // failure label; 2 entries with 2 failures gives 0 and shows failureText with the first
        // error.
        val succeeded = entries.size - failures.size
        if (failures.isEmpty()) {
            showMessage(successText(succeeded))
        } else if (succeeded > 0) {
            showMessage(
                ResourceText(R.string.trash_partial_result, listOf(succeeded, failures.size, ResourceText(failureRes))),
            )
        } else {
            showMessage(failureText(failureRes, failures.first()))
        }
    }

    fun copyFileTo(item: FileItem, destinationPath: String, overwrite: Boolean) {
        // The storage is captured at call time, so the copy stays on it even if the session
        // changes before the operation runs.
        val source = provider
        var copiedPath: String? = null
        // The action id is the one the extraction failure text has; here it only makes a duplicate run alone.
        startOperation(R.string.progress_duplicate_title, R.string.extraction_failed, R.string.duplicate_failed) {
            // getOrThrow turns a failed copy into an exception, which the controller reports with
            // the duplicate_failed text.
            copiedPath = source.copyFile(item.path, freeTargetPath(source, item, destinationPath, overwrite)).getOrThrow().path
            if (copiedPath != null) {
                // The reload uses the provider and folder in use when the copy ends, which may
                // differ from source.
                loadDirectory(provider, _state.value.currentPath, _activeSession.value?.id)
            }
        }
    }

    /**
     * Lists path on source and writes the filtered, sorted listing to _state, unless a newer load
     * or a session switch has taken over in the meantime.
     */
    suspend fun loadDirectory(source: FileProvider, path: String, sessionId: String?) {
        val generation: Long
        // Each call takes the next number under the lock. Two loads started one after the other
        // get, say, 7 and 8, so when the first one ends its 7 can be told apart from the latest.
        synchronized(loadGeneration) {
            loadGeneration.sessionId = sessionId
            generation = loadGeneration.generation + 1L
            loadGeneration.generation = generation
        }
        // Set even for a load that is later discarded; the load that supersedes it sets isLoading
        // again.
        _state.update { it.copy(isLoading = true, error = null) }
        // listFiles reports failure as the Result's exception, not by throwing here.
        val result = source.listFiles(path)
        val error = result.exceptionOrNull()
        if (error == null) {
            var files = result.getOrThrow()
            // Ignore results from loads that were superseded or belong to another session.
            if (loadGeneration.isCurrent(generation, sessionId) &&
                sessionId == _activeSession.value?.id
            ) {
                // Hidden files are removed according to the showHidden flag at the moment the
                // listing arrives.
                if (!_state.value.showHidden) {
                    files = files.filter { !it.isHidden }
                }
                val sorted = sort(files)
                // The selection is reconciled against the new listing, so paths that left the
                // folder drop out.
                _state.update { current ->
                    val loaded = current.copy(files = sorted, isLoading = false)
                    loaded.copy(selectedPaths = loaded.reconciledSelection)
                }
            }
        } else if (loadGeneration.isCurrent(generation, sessionId) &&
            sessionId == _activeSession.value?.id
        ) {
            // A failed load empties the list and stores the mapped error, under the same checks as
            // a successful one.
            _state.update {
                it.copy(files = emptyList(), isLoading = false, error = with(ErrorMapper) { error.toUiError() })
            }
        }
    }

    fun navigateTo(path: String) {
        // Cancels the start-up load first, so it cannot overwrite this navigation when it ends.
        cancelPendingLoad()
        viewModelScope.launch { navigate(path) }
    }

    fun openDirectory(path: String) {
        cancelPendingLoad()
        viewModelScope.launch {
            // An invalid path only shows its message; the folder does not change.
            val validPath = validateLocalPath(path) ?: return@launch
            navigate(validPath)
        }
    }

    fun startRename(item: FileItem) {
        // Only shell storages (root, Shizuku) open a file in the root text editor. The editor opens
        // at once, busy, and the text fills in later; a dismissed editor stays null.
        val remote = provider as? FileRepository ?: return
        pendingDialogFlow.value = RootTextEditorState(item.path)
        viewModelScope.launch {
            val details = remote.openText(item.path)
            pendingDialogFlow.update { state -> state?.opened(details, getApplication<Application>().resources) }
        }
    }

    /**
     * Replaces the active session with the list's current copy of the same id, or with null if
     * that id is no longer listed; does nothing when no session is active.
     */
    fun refreshActiveSession() {
        val activeId = _activeSession.value?.id ?: return
        _activeSession.value = _sessions.value.firstOrNull { it.id == activeId }
    }

    fun refreshTrash() {
        viewModelScope.launch { loadTrash() }
    }

    /**
     * Returns entries in trash order, not in the order they were selected.
     */
    fun selectedTrashEntries(): List<TrashEntry> {
        val current = _trashState.value
        return current.entries.filter { current.selectedIds.contains(it.id) }
    }

    fun setSelectedPaths(paths: Set<String>) {
        _state.update { current ->
            val visiblePaths = current.visibleFiles.mapTo(LinkedHashSet()) { it.path }
            // Paths that are not among the visible files are dropped.
            current.copy(selectedPaths = paths.intersect(visiblePaths))
        }
    }

    fun setSearchQuery(query: String) {
        _state.update { current ->
            val filtered = current.copy(searchQuery = query)
            // The selection is recomputed from the state with the new query, so it follows what
            // the query shows.
            filtered.copy(selectedPaths = filtered.reconciledSelection)
        }
    }

    /**
     * null clears the snackbar. Setting an equal message again does not emit, because a StateFlow
     * compares values.
     */
    fun showMessage(message: UiText?) {
        _actionResult.value = message
    }

    fun sort(files: List<FileItem>): List<FileItem> {
        val current = _state.value
        // TYPE compares extensions, then names, both ignoring case.
        var comparator: Comparator<FileItem> = when (current.sortBy) {
            SortBy.NAME -> compareBy(String.CASE_INSENSITIVE_ORDER) { it.name }
            SortBy.SIZE -> compareBy { it.size }
            SortBy.DATE -> compareBy { it.lastModified }
            SortBy.TYPE -> compareBy<FileItem, String>(String.CASE_INSENSITIVE_ORDER) { it.extension }
                .thenBy(String.CASE_INSENSITIVE_ORDER) { it.name }
        }
        // Only the chosen key is reversed, so directories stay first in descending order too.
        if (current.sortOrder == SortOrder.DESCENDING) {
            comparator = comparator.reversed()
        }
        // compareBy on !isDirectory puts false, that is directories, before true; it is applied
        // before the chosen key.
        val directoriesFirst = compareBy<FileItem> { !it.isDirectory }
        return files.sortedWith(directoriesFirst.then(comparator))
    }

    /** Renames the local file at [path] to the name given by [LocalFileVisibility]. */
    fun applyLocalVisibility(path: String) {
        // Does nothing outside local storage, for a path not in the current listing, or when
        // targetName returns null.
        if (provider !is LocalFileProvider) return
        val item = _state.value.files.firstOrNull { it.path == path } ?: return
        val targetName = LocalFileVisibility.targetName(item) ?: return
        val source = provider
        startOperation(R.string.progress_rename_title, R.string.progress_rename_message) {
            source.renameFile(path, targetName).getOrThrow()
            // Reloads with the storage captured at the start and the folder current when the
            // rename ends.
            loadDirectory(source, _state.value.currentPath, _activeSession.value?.id)
        }
    }

    fun validateLocalPath(path: String): String? =
        when (val check = PathValidator.validate(path)) {
            is PathCheck.Valid -> check.path
            is PathCheck.Invalid -> {
                // Shows the reason and returns null, so callers stop at the elvis return.
                showMessage(ResourceText(check.messageRes))
                null
            }
        }

    override fun onCleared() {
        // Remote providers are closed first, directly on the calling thread.
        providers.values.filterIsInstance<RemoteFileProvider>().forEach { it.close() }
        // The union holds each provider once, even when it is both open and deferred.
        val toDisconnect = providers.values.toSet() + pendingDisconnects
        // viewModelScope is cancelled when the view model is cleared, so the disconnects run in a
        // new scope on Dispatchers.IO.
        CoroutineScope(Dispatchers.IO).launch {
            toDisconnect.forEach { it.disconnect() }
        }
    }

    /**
     * Makes sessionId active and lists its stored path. Returns false and changes nothing when the
     * session or its provider is missing.
     */
    suspend fun resumeSession(sessionId: String): Boolean {
        val session = _sessions.value.firstOrNull { it.id == sessionId } ?: return false
        val sessionProvider = providers[sessionId] ?: return false
        provider = sessionProvider
        returnPath = session.rootPath
        val previous = _activeSession.value
        // Only a session still listed has its scroll saved; after closeSession the closed one is
        // already gone, so its removed positions are not put back.
        if (previous != null && _sessions.value.any { it.id == previous.id }) {
            scrollPositions.positions[SessionKey(previous.id, _state.value.currentPath)] =
                scrollPositions.current
        }
        scrollPositions.restore(session.id, session.currentPath, true)
        _activeSession.value = session
        // files and isLoading are left as they were; loadDirectory below sets them for the new
        // session.
        _state.update {
            it.copy(
                currentPath = session.currentPath,
                error = null,
                selectedPaths = emptySet(),
                source = session.source,
                searchQuery = "",
                fileTypeFilter = FileTypeFilter.ALL,
            )
        }
        loadDirectory(sessionProvider, session.currentPath, session.id)
        return true
    }

    fun cancelPendingLoad() {
        // Only the job in loadJob is cancelled, and only the first time; later loads run in their
        // own launches.
        loadJob?.cancel()
        loadJob = null
    }

    fun clearClipboard() {
        _operation.value = emptyList()
        _clipboardMode.value = ActionType.NONE
        clipboardProvider = null
    }

    fun clearSelection() {
        _state.update { it.copy(selectedPaths = emptySet()) }
    }

    /**
     * Closes several sessions at once. Unlike closeSession, it falls back to "/" rather than a
     * session root, and it starts the next session's load in a new coroutine instead of
     * suspending.
     */
    fun closeSessions(sessionIds: Set<String>) {
        val closing = _sessions.value.filter { sessionIds.contains(it.id) }
        if (closing.isEmpty()) return
        val removedProviders = ArrayList<FileProvider>()
        for (session in closing) {
            providers.remove(session.id)?.let { removedProviders.add(it) }
        }
        // Providers of busy sessions are deferred to whileBusy; the others are disconnected at the
        // end, after the state has changed.
        val toDisconnect = removedProviders.toSet().filter { !busyProviders.contains(it) }
        pendingDisconnects.addAll(removedProviders.filter { busyProviders.contains(it) })
        val remaining = _sessions.value.filter { !sessionIds.contains(it.id) }
        val activeClosed = _activeSession.value?.id?.let { sessionIds.contains(it) } == true
        _sessions.value = remaining
        for (sessionId in sessionIds) {
            scrollPositions.positions.keys.removeAll { it.sessionId == sessionId }
        }
        // Clipboard and snackbar are cleared whenever any session closes, wherever the clipboard
        // items came from.
        clearClipboard()
        _actionResult.value = null
        if (activeClosed) {
            val next = remaining.lastOrNull()
            if (next == null) {
                // Moves the generation on with no session, as loadDirectory does when a load
                // starts, so a load still running compares against a newer number.
                synchronized(loadGeneration) {
                    loadGeneration.sessionId = null
                    loadGeneration.generation += 1L
                }
                provider = LocalFileProvider()
                returnPath = null
                _activeSession.value = null
                scrollPositions.restore(null, "/", false)
                _state.update {
                    it.copy(
                        currentPath = "/",
                        files = emptyList(),
                        isLoading = false,
                        error = null,
                        selectedPaths = emptySet(),
                        source = FileSource.LOCAL,
                        searchQuery = "",
                        fileTypeFilter = FileTypeFilter.ALL,
                    )
                }
            } else {
                // checkNotNull throws IllegalStateException if the remaining session has no
                // provider; the code expects each listed session to have one.
                val nextProvider = checkNotNull(providers[next.id])
                provider = nextProvider
                returnPath = next.rootPath
                scrollPositions.restore(next.id, next.currentPath, true)
                _activeSession.value = next
                _state.update {
                    it.copy(
                        currentPath = next.currentPath,
                        error = null,
                        selectedPaths = emptySet(),
                        source = next.source,
                        searchQuery = "",
                        fileTypeFilter = FileTypeFilter.ALL,
                    )
                }
                viewModelScope.launch {
                    loadDirectory(nextProvider, next.currentPath, next.id)
                }
            }
        } else {
            refreshActiveSession()
        }
        // Counted once for each call that closes at least one session; screens read it as
        // refreshCounter.
        _closedSessionsCount.value = _closedSessionsCount.value + 1L
        viewModelScope.launch {
            toDisconnect.forEach { it.disconnect() }
        }
    }

    fun copyToClipboard(items: List<FileItem>, clearSelection: Boolean) {
        _operation.value = items
        _clipboardMode.value = ActionType.COPY
        // Records the storage in use, so the clipboard items can be read from it later; copy and
        // cut differ only in mode and message.
        clipboardProvider = provider
        if (clearSelection) {
            clearSelection()
        }
        // items.size picks the plural form and also fills in the count.
        showMessage(PluralText(R.plurals.items_copied, items.size, listOf(items.size)))
    }

    fun cutToClipboard(items: List<FileItem>, clearSelection: Boolean) {
        _operation.value = items
        _clipboardMode.value = ActionType.CUT
        clipboardProvider = provider
        if (clearSelection) {
            clearSelection()
        }
        showMessage(PluralText(R.plurals.items_cut, items.size, listOf(items.size)))
    }

    fun deletePath(path: String) {
        deleteFiles(listOf(path), false)
    }

    fun deleteFiles(paths: List<String>, permanently: Boolean) {
        // An empty list starts no operation.
        if (paths.isEmpty()) return
        // State and provider are taken at call time, so navigating away during the delete still
        // reloads the folder the delete started in.
        val snapshot = _state.value
        val source = provider
        val label = ResourceText(R.string.progress_delete_title)
        startOperation(R.string.progress_delete_title, R.string.progress_delete_message) {
            // The trash is used only for local listings, with the trash setting on and permanently
            // false. Otherwise each path is deleted on the provider, and the first failure stops
            // the rest through getOrThrow.
            val toTrash = useTrash.value && !permanently && snapshot.source == FileSource.LOCAL
            if (toTrash) trash.moveToTrash(paths) else paths.forEach { source.delete(it).getOrThrow() }
            loadDirectory(source, snapshot.currentPath, _activeSession.value?.id)
            showMessage(label)
        }
    }

    /**
     * Copies a listed item into the folder it is listed in, with overwrite off; an item missing
     * from the listing only shows duplicate_item_missing.
     */
    fun duplicateFile(path: String) {
        val current = _state.value
        val item = current.files.firstOrNull { it.path == path }
        if (item == null) {
            showMessage(ResourceText(R.string.duplicate_item_missing))
            return
        }
        copyFileTo(item, current.currentPath, false)
    }

    // ── The names the screens and jobs use for the state above ─────────────────

    val preferences: PreferencesManager get() = prefs
    /**
     * Each property below returns the same object as the one it names; writing through the mutable
     * ones changes this view model's state directly.
     */
    val browseState: StateFlow<BrowseState> get() = state
    val browseStateFlow: MutableStateFlow<BrowseState> get() = _state
    val sessionsFlow: MutableStateFlow<List<BrowserSession>> get() = _sessions
    val activeSessionFlow: StateFlow<BrowserSession?> get() = activeSession
    /**
     * Mapped and shared eagerly, so value follows the active session's id from construction on.
     */
    val activeSessionId: StateFlow<String?> =
        _activeSession.map { it?.id }.stateIn(viewModelScope, SharingStarted.Eagerly, null)
    val trashStateFlow: MutableStateFlow<TrashState> get() = _trashState
    val refreshCounter: StateFlow<Long> get() = closedSessionsCount
    val savedConnections get() = connections
    val clipboardFilesFlow: StateFlow<List<FileItem>> get() = operation
    val clipboardModeFlow: StateFlow<ActionType> get() = clipboardMode
    val clipboardFolder: FileProvider? get() = clipboardProvider
    val currentFileSystem: FileProvider get() = provider
    val snackbar: StateFlow<UiText?> get() = actionResult
    val snackbarFlow: MutableStateFlow<UiText?> get() = _actionResult
    val operationResults: StateFlow<OperationResult?> get() = operationController.result
    /**
     * Recomputed from the trash selection at every read.
     */
    val visibleTrashEntries: List<TrashEntry> get() = selectedTrashEntries()

    /** Where the next listing starts; the browser list reads it when it is created. */
    var scrollPosition: ScrollPosition
        get() = scrollPositions.current
        set(value) {
            // Sets the offset the next listing starts at; navigate and resumeSession replace it
            // through restore.
            scrollPositions.current = value
        }

    /** Ids of the sessions open when the activity stopped; onResume consumes them once. */
    var lastAction: Set<String> = emptySet()

    /** The same ids, under the name the auto-close setting uses when it clears them. */
    var lastAutoClosedSessionConfig: Set<String>
        get() = lastAction
        set(value) {
            // Writes lastAction, so both names always hold the same set.
            lastAction = value
        }

    /** Elapsed-realtime of the last onStop, or null once onResume has decided. */
    var pendingCloseSince: Long? = null

    /** Sessions whose auto-close waits for the running operation to finish (observeState). */
    var pendingSessions: Set<String> = emptySet()

    /**
     * Both overloads keep the default failure text; the second runs the ItemFetcher's run as the
     * work.
     */
    fun runWithProgress(titleRes: Int, actionRes: Int, action: suspend () -> Unit) =
        startOperation(titleRes, actionRes, work = action)

    fun runWithProgress(titleRes: Int, actionRes: Int, operation: ItemFetcher) =
        startOperation(titleRes, actionRes) { operation.run() }

    /** The name typed for a new or renamed item, checked; null after showing why it is not valid. */
    fun resolveLocation(name: String): String? =
        when (val check = AppUtils.validateFileName(name)) {
            is ValidName -> check.name
            is InvalidName -> {
                // Shows why the name is refused and returns null, so the create and rename methods
                // stop before starting anything.
                showMessage(ResourceText(check.resId))
                null
            }
        }

    /**
     * Only paths in the current listing reach the clipboard; other paths are ignored.
     */
    fun copyFiles(paths: List<String>, clearSelection: Boolean) =
        copyToClipboard(_state.value.files.filter { it.path in paths }, clearSelection)

    fun cutFiles(paths: List<String>, clearSelection: Boolean) =
        cutToClipboard(_state.value.files.filter { it.path in paths }, clearSelection)

    /**
     * A move here only marks the files as cut.
     */
    fun moveFiles(paths: List<String>, clearSelection: Boolean) = cutFiles(paths, clearSelection)

    suspend fun switchSession(sessionId: String): Boolean = resumeSession(sessionId)

    suspend fun selectSession(sessionId: String): Boolean = resumeSession(sessionId)

    fun clearSnackbar() {
        _actionResult.value = null
    }

    fun clearPendingLoad() = cancelPendingLoad()

    /** Opens the local folder [path] (from home, a folder shortcut or the session switcher) as a local session. */
    fun reopenDirectory(path: String) {
        cancelPendingLoad()
        // addLocalSource runs in viewModelScope with this view model, after any start-up load was
        // cancelled.
        viewModelScope.launch { addLocalSource(path, this@BrowserViewModel) }
    }

    fun setSortBy(sortBy: SortBy) {
        // The setter job runs in viewModelScope, so it is cancelled if the view model is cleared
        // before it ends.
        viewModelScope.launch { SortBySetter(this@BrowserViewModel, sortBy).run() }
    }

    fun setSortOrder(sortOrder: SortOrder) {
        viewModelScope.launch { SortOrderSetter(this@BrowserViewModel, sortOrder).run() }
    }

    fun setFileTypeFilter(filter: FileTypeFilter) {
        _state.update { current ->
            val filtered = current.copy(fileTypeFilter = filter)
            // The selection follows the new filter, as in setSearchQuery.
            filtered.copy(selectedPaths = filtered.reconciledSelection)
        }
    }

    /** Clears the search and the type filter, so every file of the folder shows again. */
    fun clearFilters() {
        // Two separate updates; each reconciles the selection against the state it has just
        // produced.
        setSearchQuery("")
        setFileTypeFilter(FileTypeFilter.ALL)
    }

    fun selectPath(path: String) {
        _state.update { current ->
            val selected = if (path in current.selectedPaths) current.selectedPaths - path else current.selectedPaths + path
            current.copy(selectedPaths = selected)
        }
    }

    /** Goes to the parent of the current folder; false when there is none (the caller leaves). */
    fun navigateUp(): Boolean {
        val current = _state.value.currentPath
        val parent = provider.getParentPath(current)
        // A null parent, or one equal to the path, marks a root: if getParentPath("/") returns "/"
        // or null, this returns false and starts nothing.
        if (parent == null || parent == current) return false
        navigateTo(parent)
        return true
    }

    fun removeBookmark(bookmark: Bookmark) {
        viewModelScope.launch { BookmarkDeleter(this@BrowserViewModel, bookmark.path, bookmark.source).run() }
    }

    internal fun sortFiles() = resortFiles()

    /** Loads the current folder again. */
    fun refresh() {
        // Uses the provider and session active at the call; the generation check discards the
        // result if they change before it arrives.
        viewModelScope.launch { loadDirectory(provider, _state.value.currentPath, _activeSession.value?.id) }
    }

    fun refreshListing() = refresh()

    fun appContext(): Application = getApplication()

    /** Storages in use by running operations; their disconnect waits (ResolveConflictsJob). */
    val activeFileSystems: MutableSet<FileProvider> get() = busyProviders

    /** Storages closed while busy; the operation using them disconnects them when it ends. */
    val pendingCloseFileSystems: MutableSet<FileProvider> get() = pendingDisconnects

    /** The providers of the open sessions, by session id, under the names the session jobs use. */
    val storages: MutableMap<String, FileProvider> get() = providers
    /**
     * The same map as providers, so a session added here is seen by the close methods.
     */
    val sessionFileSystems: MutableMap<String, FileProvider> get() = providers
    val defaultStorage: FileProvider get() = provider

    /** Per remote session, the thumbnail loader its connection feeds (RemoteConnectionSaver). */
    val openSessionHandles = LinkedHashMap<String, Any>()

    /**
     * The trash store built from the storage volumes at construction.
     */
    val storageRoots: TrashStore get() = trash

    /** Root of the active session; null for the local storage. */
    val rootPath: String? get() = returnPath

    suspend fun openSession(sessionId: String): Boolean = resumeSession(sessionId)

    fun openPath(path: String) = navigateTo(path)

    fun setShowHidden(showHidden: Boolean) {
        viewModelScope.launch { ShowHiddenSetter(this@BrowserViewModel, showHidden).run() }
    }

    fun toggleTrashSelection(id: String) {
        _trashState.update { current ->
            val selected = if (id in current.selectedIds) current.selectedIds - id else current.selectedIds + id
            current.copy(selectedIds = selected)
        }
    }

    fun restoreSelectedTrash() {
        val entries = ArrayList(selectedTrashEntries())
        if (entries.isEmpty()) return
        viewModelScope.launch { TrashRestorer(this@BrowserViewModel, entries).run() }
    }

    fun dismissTranslationNotice(key: String) {
        viewModelScope.launch { DismissTranslationNoticeJob(this@BrowserViewModel, key).run() }
    }

    /** Opens the translation page [url] of the device's language in a web browser, if there is one. */
    fun openTranslation(url: String) {
        val intent = android.content.Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url))
            .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
        // Starting an activity from the application context needs FLAG_ACTIVITY_NEW_TASK; without
        // a browser, ActivityNotFoundException is swallowed and nothing shows.
        try {
            getApplication<Application>().startActivity(intent)
        } catch (_: android.content.ActivityNotFoundException) {
        }
    }

    /** Asks the running operation to stop; without one there is nothing to do. */
    fun cancelOperation() {
        // Any failure of cancel is swallowed by runCatching.
        viewModelScope.launch { runCatching { operationController.cancel() } }
    }

    fun dismissOperationResult() = operationController.dismissResult()

    /** The item whose details sheet the browser shows (BrowseActionHandler's file info); null when none. */
    val fileInfo = MutableStateFlow<FileItem?>(null)

    /** The details read for the shown item (FileItemLoadContinuation: a root or Shizuku item's stat), or null. */
    val fileInfoState = MutableStateFlow<FileInfoState?>(null)

    /**
     * Shows the details of [item], listed in [folder]; [allowActions] is for the sheet's own entries.
     * In a root or Shizuku session the shell's details of the item are read in as well.
     */
    fun showFileInfo(item: FileItem, folder: String, allowActions: Boolean) {
        fileInfo.value = item
        // Details of a previous item are cleared first, so the sheet does not start with them.
        // Outside FileRepository storages nothing more is read.
        fileInfoState.value = null
        val shell = provider as? FileRepository ?: return
        // The continuation is invoked with the launched coroutine's scope and this view model.
        viewModelScope.launch { FileItemLoadContinuation(shell, item, this@BrowserViewModel)(this) }
    }

    /** Shows the details sheet of the listed file at [path] (FileItemAction). */
    fun showFileProperties(path: String) {
        // A path not in the listing leaves the sheet as it was.
        _state.value.files.firstOrNull { it.path == path }?.let { fileInfo.value = it }
    }

    /** The transfer conflict asked of the user, as the operation controller holds it. */
    val transferController: TransferController get() = operationController.conflictResolver

    /** Creates the folder [name] in the current folder, as an operation with progress. */
    fun createFolder(name: String) {
        val resolved = resolveLocation(name) ?: return
        // The provider and the folder are taken at the call and handed to the task with the
        // checked name.
        runWithProgress(R.string.progress_create_folder_title, R.string.progress_create_folder_message, action = ItemOpenTask(provider, _state.value.currentPath, resolved, this))
    }

    /** Creates the empty file [name] in the current folder, as an operation with progress. */
    fun createFile(name: String) {
        val resolved = resolveLocation(name) ?: return
        // Same flow as createFolder, with ItemActionTask.
        runWithProgress(R.string.progress_create_file_title, R.string.progress_create_file_message, action = ItemActionTask(provider, _state.value.currentPath, resolved, this))
    }

    /** Renames the item at [path] to [name], as an operation with progress. */
    fun renameFile(path: String, name: String) {
        val resolved = resolveLocation(name) ?: return
        // Renames on the provider in use at the call; a refused name starts nothing.
        runWithProgress(R.string.progress_rename_title, R.string.progress_rename_message, operation = ItemFetcher(provider, path, resolved, this))
    }

    /** Saves a new connection, or [existing] with the edited fields, and says how it went. */
    fun saveConnection(input: RemoteConnection, existing: RemoteConnection?) {
        // Keeping the existing id makes the save apply to that connection instead of adding a new
        // one.
        val connection = if (existing != null) input.copy(id = existing.id) else input
        viewModelScope.launch { TestRemoteConnectionJob(this@BrowserViewModel, connection).run() }
    }

    fun deleteConnection(connection: RemoteConnection) {
        // Runs in viewModelScope, so it is cancelled if the view model is cleared before it ends.
        viewModelScope.launch { connectionRepository.delete(connection) }
    }

    /** The bookmarks, most recently used first (the DAO's order). */
    val recentFiles get() = bookmarks

    /** Opens a file of the current listing in the app the system picks for its type. */
    fun openFileWithSystem(path: String) {
        val item = _state.value.files.firstOrNull { it.path == path } ?: return
        // A failure to open is shown as the mapped error; success shows nothing.
        StorageUtils.openFile(getApplication(), item).onFailure { error ->
            showMessage(with(ErrorMapper) { error.toUiError() })
        }
    }

    /** Opens the storage of a saved connection (also for the thumbnail loader of its session). */
    val connectionFactory = ConnectionFactory(::createFileSource)

    /** Downloads [paths] of the current remote folder into the public Downloads folder, with progress. */
    fun downloadToDevice(paths: List<String>, clearSelection: Boolean) {
        val snapshot = _state.value
        val source = provider
        // The paths go to the controller as well, and the same resource is both title and action.
        startOperation(R.string.progress_title_download, R.string.progress_title_download, paths = paths) {
            // The source stays busy for the whole job, so closing its session waits for the
            // download to end.
            whileBusy(setOf(source)) {
                CopyFilesJob(snapshot, this, clearSelection, source, paths, ResourceText(R.string.progress_title_download)).run()
            }
        }
    }

    /**
     * Runs [work] with [storages] marked busy: a session closed meanwhile (the idle auto-close)
     * disconnects its storage only once the work has ended.
     */
    internal suspend fun whileBusy(storages: Set<FileProvider>, work: suspend () -> Unit) {
        // busyProviders is a set, so a storage is held once, however many storages share the same
        // object.
        busyProviders.addAll(storages)
        try {
            work()
        } finally {
            // finally runs on failure and cancellation too, so the storages are always released.
            busyProviders.removeAll(storages)
            // remove returns true only for providers that were deferred, so only those are
            // disconnected, each once.
            storages.filter { pendingDisconnects.remove(it) }.forEach { it.disconnect() }
        }
    }

    /** Sets the audio file [file] as the ringtone or the alarm sound, with progress. */
    fun setAsRingtone(file: FileItem, kind: FileSourceKind) {
        startOperation(R.string.progress_title_ringtone, R.string.progress_title_ringtone, R.string.ringtone_failed) {
            // Failures are shown with the ringtone_failed text.
            assignRingtone(ResourceText(R.string.progress_title_ringtone), file, kind)
        }
    }

    /** The root text editor shown over the browser, or null when it is closed. */
    val pendingDialogFlow = MutableStateFlow<RootTextEditorState?>(null)

    /** The path the list marks after an operation that made it (an extracted archive's folder). */
    val highlightedPath = java.util.concurrent.atomic.AtomicReference<String?>(null)

    /** The application, as the session registration jobs name it. */
    val context: Application get() = getApplication()

    /**
     * As the last init block, it comes after every property declaration, so all fields are set
     * when openStartFolder starts.
     */
    init {
        // The browser starts at the default path (settings). Kept in loadJob like the first load
        // of "/" above, so that navigateTo and openDirectory cancel it until it has navigated.
        loadJob = viewModelScope.launch { openStartFolder() }
    }
}
