/*
 * Holds one category search's status, matched files, per-volume coverage and stale count.
 */
package app.index

import com.zenletor.data.model.FileItem

data class CategoryIndexState(
    val status: ScanStatus = ScanStatus.PENDING,
    val files: List<FileItem> = emptyList(),
    val coverage: List<CategoryVolumeCoverage> = emptyList(),
    val staleEntries: Int = 0
)
