package app.browse

/** What the operation controller is doing: nothing, or one running operation. */
sealed interface TransferState {
    data object Idle : TransferState
}
