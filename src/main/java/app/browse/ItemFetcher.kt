/*
 * Renames an item in the remote storage and reports through the view model: success shows a
 * message naming path and refreshes the trash, while failure goes to the operation controller and
 * to a mapped error message.
 */
package app.browse

import com.zenletor.R
import app.cache.pending.RemoteStorage
import app.ui.text.DynamicText
import app.ui.text.ResourceText
import com.zenletor.data.model.FileItem

// Fetches the item and reports the outcome through the view model.
class ItemFetcher(private val repository: RemoteStorage, private val itemKey: String, private val path: String, private val viewModel: BrowserViewModel) {
    suspend fun run() {
        val result = repository.renameFile(itemKey, path)
        val e = result.exceptionOrNull()
        // A null exception means the Result succeeded, so getOrThrow below cannot throw.
        if (e == null) {
            val item = result.getOrThrow() as FileItem
            viewModel.showMessage(ResourceText(R.string.renamed_to, listOf(DynamicText(path))))
            viewModel.refreshTrash()
        } else {
            viewModel.operationController.reportError(e)
            viewModel.showMessage(ErrorMapper.buildError(R.string.progress_rename_message, e))
        }
    }
}
