package app.archive

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

/**
 * Runs [block] in a new transaction of [writer], commits it on success and
 * rolls it back without cancellation on failure.
 */
public class ProduceCoroutine(
    private val writer: ArchiveWriter,
    private val mode: Int,
    private val block: ArchiveTransactionBlock,
) : suspend (CoroutineScope) -> Any? {
    public override suspend fun invoke(scope: CoroutineScope): Any? {
        val transaction = ArchiveTransaction(writer, scope, mode)
        // Set before block runs so work inside block can find this transaction.
        writer.currentTransaction = transaction
        try {
            try {
                val result = block()
                transaction.commit()
                return result
            } catch (e: Throwable) {
                // NonCancellable lets rollback suspend even when the failure is a cancellation;
                // the original error is then rethrown.
                withContext(NonCancellable, CollectStartContinuation(transaction))
                throw e
            }
        } finally {
            // Cleared on both success and failure, so a finished transaction never stays current.
            writer.currentTransaction = null
        }
    }
}
