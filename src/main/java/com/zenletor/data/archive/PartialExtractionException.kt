/*
 * Pairs a runtime failure with a root FileItem; the message falls back to "Extraction stopped".
 */
package com.zenletor.data.archive

import com.zenletor.data.model.FileItem

class PartialExtractionException internal constructor(
    val root: FileItem,
    cause: RuntimeException,
) : ArchiveException(cause.message ?: "Extraction stopped", cause) {
    val extractedRoot: FileItem get() = root
}
