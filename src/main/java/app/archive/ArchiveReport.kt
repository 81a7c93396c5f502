package app.archive

import com.zenletor.data.model.FileItem

/**
 * Outcome of an extraction into [rootItem]: entries and files written, and the first renames and
 * failures (the counts hold all of them).
 */
data class ArchiveReport(
    val rootItem: FileItem,
    val entries: Int,
    val files: Int,
    val totalEntries: Int?,
    val renames: List<RenamedEntry>,
    val errors: List<FailedEntry>,
    val renameCount: Int,
    val errorCount: Int,
    val partial: Boolean,
) {
    val file: FileItem get() = rootItem
    val failures: List<FailedEntry> get() = errors
    val writtenCount: Int get() = files
    val skippedCount: Int get() = errorCount
    val successCount: Int get() = entries
    val failureCount: Int get() = errorCount
    val cancelled: Boolean get() = partial

    // The report lists failures first, then renames.
    val primaryEntries: List<FailedEntry> get() = errors
    val primaryTotal: Int get() = errorCount
    val secondaryEntries: List<RenamedEntry> get() = renames
    val secondaryTotal: Int get() = renameCount
}
