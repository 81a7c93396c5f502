package app.browse

import app.cache.pending.RemoteStorage
import app.ui.text.ResourceText

internal class ItemOpenTask(
  private val provider: RemoteStorage,
  private val name: String, private val path: String,
  private val owner: BrowserViewModel,

) {
  /**
   * Success shows a message and refreshes the trash listing; a failure is logged and shown with
   * its mapped reason.
   */
  suspend operator fun invoke() {
    val result = provider.moveFile(name, path)
    val error = result.exceptionOrNull()
    if (error == null) {
      owner.showMessage(ResourceText(R.string.restored_item))
      owner.refreshTrash()
    } else {
      owner.operationController.logError(error)
      owner.showMessage(ErrorMapper.buildError(R.string.failed_to_restore_item, error))
    }
  }
}
