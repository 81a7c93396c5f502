package app.cache.pending

/** Result returned by [downloadFilesCoroutine]. */
data class DownloadResult(
    val requestedItems: Int,
    val downloadedFiles: Int,
    val downloadedDirectories: Int,
    val destinationPath: String,
)
