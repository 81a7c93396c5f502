package app.archive

import app.cache.pending.NamedOutput
import app.cache.pending.RemoteStorage
import kotlinx.coroutines.CoroutineScope

/** Writes archive outputs to [storage]; the running transaction, if any, owns what it creates. */
class ArchiveWriter(val storage: RemoteStorage) {
    var currentTransaction: ArchiveTransaction? = null
}

typealias ArchiveTransactionBlock = suspend () -> Any?

/** Outputs made while [writer] runs one block; rollback removes them, newest first. */
class ArchiveTransaction(
    private val writer: ArchiveWriter,
    private val scope: CoroutineScope,
    val mode: Int,
) {
    val outputs = mutableListOf<NamedOutput>()

    fun commit() {
        outputs.clear()
    }

    suspend fun rollback() {
        outputs.asReversed().forEach { output -> DeleteIfExistsCoroutine(writer, output)(scope) }
        outputs.clear()
    }
}
