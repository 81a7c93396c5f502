/*
 * Holds an entry path together with a new name as a value.
 */
package app.archive

data class RenamedEntry(
    val entryPath: String,
    val newName: String,
)
