/*
 * Names the offending archive entry in quotes, followed by the given reason.
 */
package com.zenletor.data.archive

class UnsafeArchiveEntryException(entryName: String, reason: String) : ArchiveException(
    "Unsafe archive entry \"$entryName\": $reason",
)
