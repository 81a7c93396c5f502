package app.archive

/**
 * Pairs an entry's path with the name it is written under.
 */
internal data class RenamedEntry(
    val entryPath: String,
    val newName: String,
)
