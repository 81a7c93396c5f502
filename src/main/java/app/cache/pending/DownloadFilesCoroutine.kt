package app.cache.pending

import com.zenletor.data.model.FileItem
import java.io.File
import kotlin.jvm.internal.Ref
import sftp.SftpActionHandler

/**
 * Failures come back as Result.failure instead of being thrown.
 */
suspend fun downloadFilesCoroutine(
    destinationDir: File,
    items: List<FileItem>,
    onProgress: SftpActionHandler,
    connection: DuplicateScanController,
): Result<DownloadResult> = runCatching {
    checkTransferCancelled()
    // An existing path that is not a folder skips mkdirs and fails the next check.
    if (!destinationDir.exists() && !destinationDir.mkdirs()) {
        error("Could not create Downloads folder")
    }
    if (!destinationDir.isDirectory) {
        error("Downloads path is not a folder")
    }

    // Filled in by the downloader with the number of files and folders written.
    val counts = DownloadCounter()
    // Each item sends an event before it starts and one after it ends. With 3 items the counts go
    // 0/3, 1/3, 2/3, 3/3.
    items.forEachIndexed { index, item ->
        checkTransferCancelled()
        // A new holder for each item, so an item without progress reports null, not the previous
        // item's value.
        val latestProgress = Ref.ObjectRef<EntryInfo?>()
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
        downloadedFiles = counts.files,
        downloadedDirectories = counts.directories,
        destinationPath = destinationDir.absolutePath,
    )
}
