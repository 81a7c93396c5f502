/*
 * Keeps the duplicate-files screen state in one MutableStateFlow, exposed read-only as
 * uiStateFlow. Removal is guarded on that state: startOperation hands the job to the app-wide
 * operations runner. Its callbacks later clear the removing flag and report either cancellation or
 * a mapped error. Selection changes go through the same flow.
 */
package app.browse

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.dedup.DuplicateFile
import app.dedup.FileHasher
import app.ui.text.ResourceText
import com.zenletor.R
import com.zenletor.app.VoyagerApp
import com.zenletor.data.local.PreferencesManager
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

/**
 * ViewModel for the duplicate-files screen.
 */
class BrowseSettingsViewModel(application: Application) : AndroidViewModel(application) {

    var scanJob: Job? = null
    var loadJob: Job? = null

    internal val operations =
        (application as VoyagerApp).operations
    private val uiState = MutableStateFlow(DuplicatesUiState())
    val state: MutableStateFlow<DuplicateState> get() = uiState
    val dispatcher: Job? get() = scanJob
    val uiStateFlow: StateFlow<DuplicatesUiState> = uiState.asStateFlow()

    internal val hasher = FileHasher()
    internal val preferences = PreferencesManager(application)
    /**
     * Collection starts at once, and the default keywords stand in until the stored set is read,
     * so value is a list from the start.
     */
    val exclusionKeywords: StateFlow<List<String>> =
        preferences.duplicateExclusionKeywords.map { it.toList() }
            .stateIn(viewModelScope, SharingStarted.Eagerly, FileHasher.defaultExclusionKeywords)

    /**
     * Starts removing the duplicates of the current result unless a scan or a removal is already
     * running; if the operation cannot be started, the state gets an error instead.
     */
    fun startOperation(permanent: Boolean) {
        // One snapshot is read, so the guard, the job argument and RemoveDuplicatesJob all see the
        // same result and selection.
        val snapshot = uiStateFlow.value
        val job = snapshot.result ?: return
        if (snapshot.scanning || snapshot.removing || snapshot.selected.isEmpty()) return

        // This is set before tryStart, so a repeated call returns at the guard above while this
        // removal is being started.
        uiState.update { it.copy(removing = true, message = null) }
        val name = ResourceText(R.string.duplicates_delete)
        val started = operations.tryStart(
            name,
            { t ->
                operations.showMessage(
                    if (t is CancellationException) ResourceText(R.string.duplicates_stopped)
                    else ErrorMapper.buildError(
                        R.string.settings_delete_error,
                        t,
                    ),
                )
            },
            {
                // This clears the removing flag set above once operations calls this callback.
                uiState.update { it.copy(removing = false) }
            },
            false,
            emptyList(),
        ) {
            RemoveDuplicatesJob(this, name, snapshot, job, permanent).run()
        }
        // A false result means operations did not start the job; the flag is undone and the screen
        // shows the in-progress message instead.
        if (!started) {
            uiState.update {
                it.copy(removing = false, message = ResourceText(R.string.operation_in_progress))
            }
        }
    }

    /**
     * The file is added to the selection if absent and removed if present; an empty selection
     * makes startOperation return early.
     */
    fun toggleSelection(file: DuplicateFile) = uiState.update { it.copy(selected = if (file in it.selected) it.selected - file else it.selected + file) }
}
