package app.cache.pending

/** Progress of one copy: bytes copied so far of totalBytes (null when unknown). */
data class LoadOptions(
    val path: String,
    val bytesCopied: Long,
    val totalBytes: Long?,
    val elapsedMillis: Long,
)

/** Progress of a batch: completed of total items, with the running item's progress if any. */
data class DownloadRequest(
    val completed: Int,
    val total: Int,
    val progress: LoadOptions?,
)
