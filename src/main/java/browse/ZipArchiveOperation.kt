package browse

import app.archive.TransferProgress
import app.archive.createZipArchive
import app.browse.BrowserViewModel
import app.cache.pending.RemoteStorage
import com.zenletor.data.model.FileItem

/**
 * Compresses [files] of [currentPath] into the ZIP [name] there; a failure is thrown to the
 * operation that runs this, which reports it. Afterwards the listing shows the new archive.
 */
class ZipArchiveOperation(
    private val storage: RemoteStorage,
    private val files: List<FileItem>,
    private val currentPath: String,
    private val name: String,
    private val onProgress: (TransferProgress) -> Unit,
    private val fromSelection: Boolean,
    private val viewModel: BrowserViewModel,
) : suspend () -> Unit {
    override suspend fun invoke() {
        createZipArchive(ArrayList(files), name, storage, currentPath, onProgress).getOrThrow()
        if (fromSelection) viewModel.clearSelection()
        viewModel.refreshListing()
    }
}
