/*
 * Runs as a suspend task that creates a directory through the remote storage. On success it shows
 * a confirmation and refreshes trash. On failure it reports the error to the operation controller
 * and shows the mapped reason.
 */
package app.browse

import app.cache.pending.RemoteStorage
import app.ui.text.ResourceText
import com.zenletor.R

internal class ItemOpenTask(
  private val provider: RemoteStorage,
  private val context: String, private val paths: String,
  private val runner: BrowserViewModel,

) : suspend () -> Unit {
  override suspend fun invoke() {
    val result = provider.createDirectory(context, paths)
    val error = result.exceptionOrNull()
    if (error == null) {
      runner.showMessage(ResourceText(R.string.folder_created))
      runner.refreshTrash()
    } else {
      runner.operationController.reportError(error)
      runner.showMessage(ErrorMapper.buildError(R.string.failed_to_create_folder, error))
    }
  }
}
