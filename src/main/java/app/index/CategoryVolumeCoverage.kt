/*
 * Per-volume scan result: status and counts of examined, inaccessible and skipped entries.
 */
package app.index

import app.storage.StorageVolumeInfo

data class CategoryVolumeCoverage(
    val volume: StorageVolumeInfo,
    val status: ScanStatus,
    val filesExamined: Int,
    val inaccessibleEntries: Int,
    val skippedEntries: Int
)
