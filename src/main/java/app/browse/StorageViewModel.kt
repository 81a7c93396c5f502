package app.browse

import android.app.Application
import android.os.Build
import android.os.Environment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.helpers.AppUtils
import app.index.CategoryIndexState
import app.index.FileSearcher
import app.index.ScanStatus
import com.zenletor.data.local.PreferencesManager
import com.zenletor.data.model.CategorySort
import com.zenletor.data.model.FileItem
import com.zenletor.data.model.applyCategorySort
import androidx.core.content.ContextCompat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds the category index state, the category sort and file deletion.
 */
class StorageViewModel(application: Application) : AndroidViewModel(application) {

    internal val fileSearcher = FileSearcher()
    internal val _state = MutableStateFlow(CategoryIndexState())
    val state: StateFlow<CategoryIndexState> = _state.asStateFlow()
    internal val preferences = PreferencesManager(application)
    internal val sortState = MutableStateFlow(CategorySort())
    val sort: StateFlow<CategorySort> = sortState.asStateFlow()

    var scanJob: Job? = null

    init {
        viewModelScope.launch {
            // The new sort is stored before refreshFiles runs, because refreshFiles reads it from
            // sortState.
            preferences.categorySort.collect { listener ->
                sortState.value = listener
                while (true) {
                    val snapshot = _state.value
                    if (_state.compareAndSet(snapshot, refreshFiles(snapshot))) break
                }
            }
        }
    }

    /** Re-sorts the files off the main thread, retrying until the sort did not change meanwhile. */
    internal suspend fun refreshFiles(filtered: CategoryIndexState): CategoryIndexState {
        // Sorting runs off the main thread, so the sort may change meanwhile; a stale result is
        // dropped and the list is sorted again.
        while (true) {
            val sort = sortState.value
            val files = withContext(Dispatchers.Default) { filtered.files.applyCategorySort(sort) }
            if (sort == sortState.value) {
                return filtered.copy(files = files)
            }
        }
    }

    /**
     * Cancel in-flight scanning and finalize any tile left in an in-progress state.
     */
    fun cancelScan() {
        scanJob?.cancel()
        // Only a scan still marked SCANNING is finalized; tiles that are already finished keep
        // their status.
        if (_state.value.status == ScanStatus.SCANNING) {
            _state.update { filtered ->
                filtered.copy(status = ScanStatus.CANCELLED, coverage = filtered.coverage.map { actual ->
                    if (actual.status == ScanStatus.SCANNING || actual.status == ScanStatus.PENDING) {
                        actual.copy(status = ScanStatus.CANCELLED)
                    } else actual
                })
            }
        }
    }

    /** True when all-files access (API 30+) or the read storage permission is granted. */
    fun hasStoragePermission(): Boolean {
        // A result of 0 is PackageManager.PERMISSION_GRANTED.
        return if (Build.VERSION.SDK_INT >= 30) Environment.isExternalStorageManager() else ContextCompat.checkSelfPermission(getApplication(), "android.permission.READ_EXTERNAL_STORAGE") == 0
    }

    /**
     * Deletes the file on the IO dispatcher; on failure, reports a denied permission
     * or drops the file from the list and counts a stale entry.
     */
    suspend fun deleteFile(filtered: FileItem): Boolean {
        // Without access, the scan stops and the state resets to DENIED, which clears the listed
        // files.
        if (!hasStoragePermission()) {
            scanJob?.cancel()
            _state.value = CategoryIndexState(status = ScanStatus.DENIED)
            return false
        }
        val deleted = withContext(Dispatchers.IO) { fileSearcher.delete(filtered) }
        if (!deleted) {
            // Permission is checked again because access may have been lost; if it is still
            // granted, the entry is removed by path and counted as stale.
            cancelScan()
            if (!hasStoragePermission()) {
                _state.value = CategoryIndexState(status = ScanStatus.DENIED)
            } else _state.update { current ->
                current.copy(files = current.files.filterNot { item -> item.path == filtered.path }, staleEntries = current.staleEntries + 1)
            }
        }
        // True only when fileSearcher.delete reported success.
        return deleted
    }

    /** The category state under the name the scan jobs and screens write it by. */
    val mutableState: MutableStateFlow<CategoryIndexState> get() = _state

    /** One scan result, sorted by the current category sort before it is shown. */
    internal suspend fun applyResults(result: CategoryIndexState) {
        _state.value = refreshFiles(result)
    }
}
