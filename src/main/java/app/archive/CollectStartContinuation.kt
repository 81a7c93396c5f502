/*
 * Adapts a transaction rollback to a coroutine body that takes a scope and ignores it.
 */
package app.archive

import kotlinx.coroutines.CoroutineScope

/**
 * Rolls back [transaction].
 */
public class CollectStartContinuation(
    private val transaction: ArchiveTransaction,
) : suspend (CoroutineScope) -> Unit {
    public override suspend fun invoke(scope: CoroutineScope) {
        transaction.rollback()
    }
}
