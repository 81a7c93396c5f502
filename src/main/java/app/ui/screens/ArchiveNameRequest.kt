/*
 * Pairs a suggested archive name with the file targets it applies to.
 */
package app.ui.screens

data class ArchiveNameRequest(
    val initialName: String,
    val targets: FileActionTargets,
)
