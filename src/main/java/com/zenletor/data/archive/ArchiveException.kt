package com.zenletor.data.archive

/** Base class of the archive failures. */
open class ArchiveException(message: String, cause: Throwable? = null) :
    IllegalStateException(message, cause)
