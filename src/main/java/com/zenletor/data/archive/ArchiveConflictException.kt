/*
 * Signals a name clash, quoting only the path's last segment.
 */
package com.zenletor.data.archive

class ArchiveConflictException(path: String) : ArchiveException(
    "An item named ${path.substringAfterLast('/')} already exists in this folder",
)
