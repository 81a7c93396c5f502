/*
 * Bundles an operation's progress details, its outcome and an optional archive report.
 */
package app.browse

import app.archive.ArchiveReport

data class OperationResult(
    val progress: OperationDetails,
    val outcome: OperationOutcome,
    val archiveReport: ArchiveReport?,
)
