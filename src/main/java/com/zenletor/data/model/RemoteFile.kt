package com.zenletor.data.model

/** An entry of a remote listing before it becomes a [FileItem]. */
data class RemoteFile(val name: String, val directory: Boolean, val path: String)
