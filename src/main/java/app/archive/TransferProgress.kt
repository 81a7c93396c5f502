package app.archive

/**
 * One progress tick of an archive job: entries done of [total], bytes of [totalBytes] (null when
 * unknown), and the failures and renames so far.
 */
data class TransferProgress(
    val state: TransferProgressState = TransferProgressState.RUNNING,
    val path: String? = null,
    val done: Int = 0,
    val total: Int? = null,
    val bytes: Long = 0L,
    val totalBytes: Long? = null,
    val finished: Boolean = false,
    val errors: Int = 0,
    val renames: Int = 0,
) {
    val processed: Int get() = done
    val bytesCopied: Long get() = bytes
    val bytesTotal: Long? get() = totalBytes
    val isFinal: Boolean get() = finished
    val failedCount: Int get() = errors
}
