package com.zenletor.data.archive

/**
 * An archive failure carrying a caller-supplied message and no cause.
 */
class UnsupportedArchiveException(message: String) : ArchiveException(message)
