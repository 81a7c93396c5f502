/*
 * Runs name searches over storage volumes and publishes their progress and results as one
 * StateFlow of StorageSearchState. startScan raises a generation counter, cancels the previous job
 * and launches scan, which writes results only while its generation is still current. cancelScan
 * and deleteItem use the same counter, so a late emission from an older scan never overwrites
 * newer state. deleteItem removes a file listed in the current results on the IO dispatcher and,
 * on failure, marks the result partial.
 */
package app.browse

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.index.CategoryIndexState
import app.index.FileSearcher
import app.index.ScanStatus
import app.storage.StorageVolumeInfo
import com.zenletor.data.model.FileItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FileScanViewModel(application: Application) : AndroidViewModel(application) {

    internal val repository = FileSearcher()
    /**
     * Mode 0 of the check is cast to the volume list that scan searches, while mode 1 below is
     * read as a yes or no permission answer.
     */
    @Suppress("UNCHECKED_CAST")
    internal val permissionChecker = { StorageCheck(application, 0).invoke() as List<StorageVolumeInfo> }
    internal val permissionRequester = { StorageCheck(application, 1).invoke() as Boolean }
    internal val state =
        MutableStateFlow(
            StorageSearchState(query = "", submittedQuery = "", result = CategoryIndexState()),
        )
    val uiState: StateFlow<StorageSearchState> = state.asStateFlow()

    /**
     * Raised by every start and cancel; a scan or delete whose captured value no longer matches
     * drops its outcome.
     */
    internal var generation = 0L
    private var scanJob: Job? = null

    fun setQuery(query: String) {
        state.update { it.copy(query = query) }
    }

    fun startScan(query: String, recursive: Boolean, allFilesAccessGranted: Boolean) {
        // The counter moves and the old job is cancelled before any early return, so even a denied
        // or blank request silences the previous scan.
        generation += 1
        val scanGeneration = generation
        scanJob?.cancel()
        // The granted flag is tested first, so the permission check runs only when the flag is
        // true.
        if (!allFilesAccessGranted || !permissionRequester()) {
            state.update {
                it.copy(
                    submittedQuery = query,
                    result = CategoryIndexState(status = ScanStatus.DENIED),
                )
            }
            return
        }
        // A blank query clears the submitted query and result without launching anything.
        if (query.isBlank()) {
            state.update { it.copy(submittedQuery = "", result = CategoryIndexState()) }
            return
        }
        state.update {
            it.copy(
                submittedQuery = query,
                result = CategoryIndexState(status = ScanStatus.SCANNING),
            )
        }
        scanJob = viewModelScope.launch { scan(query, recursive, scanGeneration) }
    }

    fun cancelScan() {
        generation += 1
        scanJob?.cancel()
        state.update { current ->
            val result = current.result
            // Only a running scan is marked cancelled; finished, failed or denied results stay as
            // they are.
            if (result.status != ScanStatus.SCANNING) return@update current
            current.copy(
                result =
                    result.copy(
                        status = ScanStatus.CANCELLED,
                        coverage =
                            result.coverage.map { coverage ->
                                if (
                                    coverage.status == ScanStatus.SCANNING ||
                                        coverage.status == ScanStatus.PENDING
                                )
                                    // Example: coverage statuses SCANNING, PENDING, FAILED become
                                    // CANCELLED, CANCELLED, FAILED.
                                    coverage.copy(status = ScanStatus.CANCELLED)
                                else coverage
                            },
                    )
            )
        }
    }

    suspend fun deleteItem(item: FileItem): Boolean {
        // Lost permission stops any scan and replaces the result with a denied one.
        if (!permissionRequester()) {
            cancelScan()
            state.update { it.copy(result = CategoryIndexState(status = ScanStatus.DENIED)) }
            return false
        }
        // Captured before the slow delete so that a start or cancel during it can be detected
        // afterwards.
        val deleteGeneration = generation
        val files = state.value.result.files
        // Only a path listed in the current results is deleted; anything else returns false
        // without touching storage.
        if (files.isEmpty() || files.none { it.path == item.path }) return false
        val deleted = withContext(Dispatchers.IO) { repository.delete(item) }
        // A scan started or cancelled while the delete ran makes this return false and leaves
        // state alone.
        if (deleteGeneration != generation) return false
        if (!deleted) {
            cancelScan()
            // Permission is checked again: if it is gone the result becomes DENIED, otherwise the
            // item leaves the list, the status becomes PARTIAL and staleEntries grows by one, for
            // example from 3 to 4.
            state.update { current ->
                val result = current.result
                val updated =
                    if (!permissionRequester()) CategoryIndexState(status = ScanStatus.DENIED)
                    else
                        result.copy(
                            status = ScanStatus.PARTIAL,
                            files = result.files.filterNot { it.path == item.path },
                            staleEntries = result.staleEntries + 1,
                        )
                current.copy(result = updated)
            }
        }
        return deleted
    }
}
