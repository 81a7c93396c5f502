package app.dedup

import java.nio.file.attribute.FileTime

/**
 * A regular file seen by the scan, with what it looked like then; hashing checks that it has not
 * changed since.
 */
data class DuplicateFile(
    val path: String,
    val size: Long,
    val modified: FileTime,
    val fileKey: String?,
)

/** Files of one group share [hash], the lowercase hex SHA-256 of their content. */
data class DuplicateGroup(
    val hash: String,
    val files: List<DuplicateFile>,
)

data class DuplicateScan(
    val groups: List<DuplicateGroup> = emptyList(),
    val filesExamined: Int = 0,
    val missing: Int = 0,
    val unreadable: Int = 0,
    val skipped: Int = 0,
    val linksSkipped: Int = 0,
    val excludedDirectories: Int = 0,
    val limited: Boolean = false,
)

data class DuplicateScanProgress(
    val filesFound: Int,
    val currentPath: String?,
)

/** Paths removed, and the message of each failed path in removal order. */
data class DuplicateRemovalResult(
    val removed: Set<String>,
    val failures: Map<String, String>,
)
