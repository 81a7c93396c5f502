/*
 * Runs as a suspend task that creates a file through the remote storage. On success it shows a
 * confirmation and refreshes trash. On failure it reports the error to the operation controller
 * and shows the mapped reason.
 */
package app.browse

import app.cache.pending.RemoteStorage
import app.ui.text.ResourceText
import com.zenletor.R

internal class ItemActionTask(
  private val provider: RemoteStorage,
  private val context: String, private val paths: String,
  private val runner: BrowserViewModel,

) : suspend () -> Unit {
  override suspend fun invoke() {
    val result = this.provider.createFile(context, paths)
    val error = result.exceptionOrNull()
    if (error == null) {
      this.runner.showMessage(ResourceText(R.string.file_created))
      this.runner.refreshTrash()
    } else {
      this.runner.operationController.reportError(error)
      this.runner.showMessage(ErrorMapper.buildError(R.string.failed_to_create_file, error))
    }
  }
}
