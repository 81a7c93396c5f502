/*
 * Runs as a suspend lambda that loads one item's details from the repository and writes a
 * FileInfoState to the view model, holding either the details and summary or only the error
 * message.
 */
package app.browse

import app.cache.pending.FileRepository
import com.zenletor.data.model.FileItem
import kotlinx.coroutines.CoroutineScope

/**
 * Loads the details of [item] and publishes them, or the failure message, to the view model.
 */
class FileItemLoadContinuation(
    val browserRepository: FileRepository,
    val item: FileItem,
    val viewModel: BrowserViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val result = browserRepository.loadFileDetails(item.path)
        val error = result.exceptionOrNull()
        // Because the error was checked first, getOrThrow below cannot throw.
        if (error == null) {
            val details = result.getOrThrow()
            viewModel.fileInfoState.value = FileInfoState(item.path, details, details.summary, null)
        } else {
            viewModel.fileInfoState.value = FileInfoState(item.path, error = error.message)
        }
    }
}
