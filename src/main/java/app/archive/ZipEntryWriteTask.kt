/*
 * Feeds one item's bytes into an ArchiveExtractor scan, choosing the route by the download mode.
 * In ZIP mode, a readable file on the local file system is scanned directly. Otherwise the stream
 * is spooled with a .zip suffix and the spooled file is scanned. Other modes scan the stream as it
 * is read, counting bytes for progress.
 */
package app.archive

import app.cache.pending.LocalFileSystem
import app.cache.pending.RemoteStorage
import com.zenletor.data.model.FileItem
import java.io.File
import java.io.InputStream

internal class ZipEntryWriteTask(
    private val downloadMode: ArchiveProvider,
    private val progress: ArchiveExtractor,
    private val item: FileItem,
    private val stream: InputStream,
    private val expectedSize: Long?,
    private val service: RemoteStorage,
) {

    suspend operator fun invoke() {
        if (downloadMode == ArchiveProvider.ZIP) {
            progress.continueOnError = true
            val localSource = File(item.path)
                .takeIf { service is LocalFileSystem && it.canRead() }
            if (localSource != null) {
                ArchiveIo.scanLocalFile(localSource, progress)
            } else {
                ArchiveIo.spoolAndScan(
                    stream,
                    ".zip",
                    expectedSize,
                    progress::reportReadingSource,
                ) { spooled ->
                    ArchiveIo.scanLocalFile(spooled, progress)
                }
            }
        } else {
            val countingStream = CountingInputStream(stream)
            // The counter's bytesRead becomes the extractor's size supplier, so progress is
            // measured against expectedSize, which may be null.
            progress.sizeSupplier = countingStream::bytesRead
            progress.totalBytes = expectedSize
            ArchiveIo.scanStream(downloadMode, item.name, countingStream, progress)
        }
    }
}
