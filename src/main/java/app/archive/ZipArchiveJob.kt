/*
 * Builds a ZIP archive from the selected items on a storage service, running on the IO dispatcher
 * and reporting progress along the way. It validates the inputs, checks the destination, gathers
 * the entries and creates the destination file. It then streams every entry through a
 * ZipArchiveOutputStream into that file's output stream. On any failure, a partially created
 * destination is deleted, with delete errors added as suppressed. Cancellation is rethrown, and
 * other errors come back as a failed Result.
 */
package app.archive

import app.cache.pending.RemoteStorage
import app.util.asCloseable
import app.util.progressCheckpoint
import org.apache.commons.compress.archivers.zip.Zip64Mode
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream
import com.zenletor.data.archive.ArchiveException
import com.zenletor.data.model.FileItem
import java.nio.charset.Charset
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

internal suspend fun createZipArchive(
    selected: ArrayList<FileItem>,
    destinationName: String,
    service: RemoteStorage,
    currentPath: String?,
    onProgress: (TransferProgress) -> Unit,
): Result<FileItem> = withContext(Dispatchers.IO) {
    // Declared outside the try so the catch block can tell whether a partial destination exists
    // and must be deleted; null means nothing was created yet.
    var destination: FileItem? = null
    try {
        require(selected.isNotEmpty()) { "Select at least one item to compress" }
        require(ArchiveProvider.getType(destinationName) == ArchiveProvider.ZIP) { "ZIP archive names must end with .zip" }
        ArchiveIo.normalize(destinationName)

        // The destination is checked before any entries are collected or the file is created, so a
        // failure here leaves nothing to delete.
        ArchiveIo.checkDestination(service, currentPath, destinationName)
        val entries = ArchiveIo.collectEntries(service, selected, onProgress)
        destination = ArchiveIo.createDestination(service, currentPath, destinationName)
        val outputStream = service.openOutputStream((destination as FileItem).path).getOrThrow()
        // summary is whatever writeEntries returns, passed out through each use block and reported
        // only after the archive's file info is read.
        val summary = asCloseable { outputStream.close() }.use {
            outputStream.use {
                ZipArchiveOutputStream(outputStream).use { zip ->
                    // Entry names are written as UTF-8
                    Charset.defaultCharset()
                    val utf8 = Charset.forName("UTF-8")
                    zip.setEncoding(utf8.name())
                    // The language encoding flag marks entry names as UTF-8 in their headers, so
                    // readers need not guess the charset.
                    zip.setUseLanguageEncodingFlag(true)
                    // Zip64 extensions are written only where sizes or entry counts exceed classic
                    // ZIP limits.
                    zip.setUseZip64(Zip64Mode.AsNeeded)
                    ArchiveIo.writeEntries(service, entries, zip, onProgress)
                }
            }
        }
        // File info is read again after every stream has closed, so the returned item describes
        // the finished archive.
        val created = service.getFileInfo((destination as FileItem).path).getOrThrow()
        progressCheckpoint()
        onProgress(summary)
        progressCheckpoint()
        Result.success(created)
    } catch (failure: Throwable) {
        // Cancellation is detected before cleanup, so the partial file is still deleted and the
        // cancellation is rethrown rather than wrapped in a Result.
        val cancellation = ArchiveIo.asCancellation(failure)
        // NonCancellable lets the delete run even when this coroutine has already been cancelled.
        withContext(NonCancellable) {
            destination?.let { partial ->
                runCatching { service.delete(partial.path).getOrThrow() }
                    .exceptionOrNull()
                    ?.let { failure.addSuppressed(it) }
            }
        }
        if (cancellation != null) {
            throw cancellation
        }
        // Argument and archive errors pass through unchanged; anything else is wrapped in an
        // ArchiveException with its message, or a default text when the message is null or blank.
        val error = if (failure is ArchiveException || failure is IllegalArgumentException) {
            failure as RuntimeException
        } else {
            ArchiveException(failure.message?.takeUnless { it.isBlank() } ?: "archive write failed", failure)
        }
        Result.failure(error)
    }
}
