package com.zenletor.data.repository

import java.io.IOException

/** A failure to remove a partial new file. */
class NewFileCleanupException(val path: String, cause: Throwable) : IOException("Could not remove the incomplete file ${path.substringAfterLast('/', path)}", cause)
