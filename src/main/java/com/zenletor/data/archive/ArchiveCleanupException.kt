/*
 * Signals failure to delete an incomplete file; the message shows only its name.
 */
package com.zenletor.data.archive

internal class ArchiveCleanupException(
    val path: String,
    cause: Throwable,
) : ArchiveException(
    "Could not remove the incomplete file ${path.substringAfterLast('/')}",
    cause,
)
