/*
 * An archive failure type whose constructor is visible only within its module.
 */
package com.zenletor.data.archive

class CorruptArchiveException internal constructor(
    message: String,
    cause: Throwable? = null,
) : ArchiveException(message, cause)
