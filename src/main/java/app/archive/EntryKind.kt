/*
 * Two kinds of archive entry: a file or a directory.
 */
package app.archive

enum class EntryKind {
    FILE,
    DIRECTORY,
}
