package app.browse

/**
 * Bundles a conflict with its response, whose type argument is unconstrained.
 */
internal data class ConflictRequest(
    val conflict: TransferConflict,
    val response: N1.o<*>,
)
