/*
 * Binds a storage service, archive path and entry name so that invoking the task lists that
 * archive's entries through ArchiveIo.
 */
package app.archive

import app.cache.pending.RemoteStorage

internal class ArchiveEntryTask(
    private val service: RemoteStorage,
    private val path: String,
    private val entryName: String,
) {

    suspend operator fun invoke(): List<ZipEntryRef> {
        return ArchiveIo.listEntries(service, path, entryName)
    }
}
