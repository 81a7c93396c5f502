/*
 * Pairs a transfer conflict with a deferred that later receives the chosen response.
 */
package app.browse

import kotlinx.coroutines.CompletableDeferred

data class ConflictRequest(
    val conflict: TransferConflict,
    val response: CompletableDeferred<ConflictResponse>,
)
