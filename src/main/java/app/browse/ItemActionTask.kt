package app.browse

import app.cache.pending.RemoteStorage
import app.ui.text.ResourceText

internal class ItemActionTask(
  private val provider: RemoteStorage,
  private val name: String, private val path: String,
  private val owner: BrowserViewModel,

) {
  /**
   * Success shows a message and refreshes the trash listing, as the restore task does; a failure
   * is logged and shown with its mapped reason.
   */
  suspend operator fun invoke() {
    val result = this.provider.copyFile(name, path)
    val error = result.exceptionOrNull()
    if (error == null) {
      this.owner.showMessage(ResourceText(R.string.copied_item_to_my_files))
      this.owner.refreshTrash()
    } else {
      this.owner.operationController.logError(error)
      this.owner.showMessage(ErrorMapper.buildError(R.string.failed_to_copy_item_to_my_files, error))
    }
  }
}
