/*
 * Downloads a list of remote items into a local folder inside runCatching, so any thrown error,
 * cancellation checks included, becomes a failed Result. For each item it reports a start event,
 * lets FileDownloader write the item and add to the file and folder counts, then reports
 * completion with that item's last progress.
 */
package app.cache.pending

import com.zenletor.data.model.FileItem
import java.io.File
import kotlin.jvm.internal.Ref

suspend fun downloadFilesCoroutine(
    destinationDir: File,
    items: List<FileItem>,
    onProgress: (DownloadRequest) -> Any?,
    connection: RemoteStorage,
): Result<DownloadResult> = runCatching {
    AbortSignal.checkTransferCancelled()
    // An existing folder, or one that mkdirs creates, passes here; an existing plain file at that
    // path then fails the isDirectory check below.
    if (!destinationDir.exists() && !destinationDir.mkdirs()) {
        error("Could not create Downloads folder")
    }
    if (!destinationDir.isDirectory) {
        error("Downloads path is not a folder")
    }

    // Filled in by the downloader with the number of files and folders written.
    val counts = IntPair()
    items.forEachIndexed { index, item ->
        AbortSignal.checkTransferCancelled()
        // Holds the item's last progress so the completion event can repeat it; it stays null if
        // the downloader reports no progress.
        val latestProgress = Ref.ObjectRef<LoadOptions?>()
        onProgress(
            DownloadRequest(
                completed = index,
                total = items.size,
                progress = null,
            ),
        )
        FileDownloader.downloadItem(
            connection = connection,
            item = item,
            destinationRoot = destinationDir,
            counts = counts,
            onProgress = ItemProgressCallback(
                latestProgress = latestProgress,
                onProgress = onProgress,
                startIndex = index,
                items = items,
            ),
        )
        onProgress(
            DownloadRequest(
                completed = index + 1,
                total = items.size,
                progress = latestProgress.element,
            ),
        )
    }

    DownloadResult(
        requestedItems = items.size,
        downloadedFiles = counts.first,
        downloadedDirectories = counts.second,
        destinationPath = destinationDir.absolutePath,
    )
}
