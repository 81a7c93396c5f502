/*
 * Runs a type-based file search over the storage roots, including system entries when force is
 * set, and feeds each emitted result into the view model. Cancellation propagates. Any other
 * failure sets DENIED, replacing the whole state, if storage permission is missing, and otherwise
 * sets FAILED status while keeping the rest of the state.
 */
package app.browse

import app.index.BrowseParams
import app.index.CategoryIndexState
import app.index.ScanStatus
import app.storage.StorageUtils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.update

internal class RequestFilePermissionJob(
    private val permissionManager: StorageViewModel,
    private val request: BrowseParams,
    private val force: Boolean,
) {
    suspend fun run() {
            try {
                permissionManager.fileSearcher
                    .searchByType(
                        params = request,
                        volumes = withContext(Dispatchers.IO) { StorageUtils.listStorageRoots(permissionManager.getApplication()) },
                        includeSystem = force,
                        hasPermission = permissionManager::hasStoragePermission,
                    ).collect(permissionManager::applyResults)
            } catch (error: CancellationException) {
                // Rethrown first so the general Exception handler below never marks a cancelled
                // search as failed.
                throw error
            } catch (error: Exception) {
                // Without storage permission the result is DENIED; otherwise the scan failed.
                if (!permissionManager.hasStoragePermission()) {
                    permissionManager.mutableState.value = CategoryIndexState(status = ScanStatus.DENIED)
                } else {
                    permissionManager.mutableState.update { current -> current.copy(status = ScanStatus.FAILED) }
                }
            }
    }
}
