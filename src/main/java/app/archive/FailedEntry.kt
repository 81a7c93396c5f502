/*
 * Pairs the path of a failed entry with its error.
 */
package app.archive

data class FailedEntry(val entryPath: String, val error: Throwable)
