/*
 * Deletes one path, permanently or into the trash, then advances the shared counter and reports it
 * as progress against the selection size.
 */
package app.browse

import app.cache.pending.CacheStore
import app.ui.text.ResourceText
import java.io.File
import java.nio.file.Files
import kotlin.jvm.internal.Ref

// Deletes one selected duplicate, then publishes the updated progress count.
class FileDeleter(private val permanent: Boolean, private val repository: CacheStore, private val counter: Ref.IntRef, private val storage: DuplicateScanController, private val progress: ResourceText, private val state: DuplicateState) {
    suspend fun run(path: String) {
        if (permanent) {
            Files.delete(File(path).toPath())
        } else {
            // getOrThrow rethrows a failed move, so that file is neither counted nor reported.
            repository.moveToTrash(path).getOrThrow()
        }
        // The counter is pre-incremented, so after the second file j is 2, and with 5 selected the
        // report carries 2 and 5.
        val j = ++counter.element
        storage.operations.report(OperationDetails(progress, j, state.selected.size))
    }
}
