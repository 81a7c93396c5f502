package app.browse

import app.cache.pending.FileRepository

/**
 * What the details sheet shows beyond the listing for the item at [path] (FileItemLoadContinuation):
 * for a root or Shizuku item the shell's [details] and their [summary] (its stat output), or the
 * [error] message of a failed read.
 */
data class FileInfoState(
    val path: String,
    val details: FileRepository.FileDetails? = null,
    val summary: String? = null,
    val error: String? = null,
)
