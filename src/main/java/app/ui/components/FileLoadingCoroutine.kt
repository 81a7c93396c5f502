/*
 * Suspending wrapper that passes the item and loading states, the repository, path, page and
 * sort-order state straight to refreshHostKeys, fixing that call's last Boolean argument to false.
 */
package app.ui.components

import androidx.compose.runtime.MutableState
import com.zenletor.data.model.FileItem
import com.zenletor.data.model.SortOrder
import sftp.KnownHostsRepository

internal suspend fun FileLoadingCoroutine(
  itemsState: MutableState<List<FileItem>>,
  loadingState: MutableState<Boolean>,
  sftpRepository: KnownHostsRepository,
  currentPath: String,
  page: Int,
  sortOrder: MutableState<SortOrder>,
) {
  refreshHostKeys(itemsState, loadingState, sftpRepository, currentPath, page, sortOrder, false)
}
