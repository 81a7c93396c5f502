/*
 * Describes an ongoing transfer by its progress, id and cancel state; printed as Running.
 */
package app.browse

data class RunningTransfer(
    val progress: OperationDetails,
    val id: Long,
    val cancellable: Boolean,
    val cancelling: Boolean
) : TransferState {
    override fun toString(): String =
        "Running(progress=$progress, id=$id, cancellable=$cancellable, cancelling=$cancelling)"
}
