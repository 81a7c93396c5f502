package app.remote

/** Bytes moved so far of one file, of [totalBytes] when known, and the current rate. */
data class TransferProgress(
    val transferredBytes: Long,
    val totalBytes: Long?,
    val bytesPerSecond: Long,
)
