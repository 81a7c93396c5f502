package app.dedup

import java.io.IOException

/** A file left out of the scan on purpose; it counts as skipped, not as unreadable. */
open class SkippedFileException(message: String = "The file was skipped.") : IOException(message)

/** The file on disk no longer matches what the scan recorded. */
class ChangedFileException : SkippedFileException("The file changed since the scan. Scan again.")
