package app.archive

import com.zenletor.data.archive.UnsafeArchiveEntryException

/** Splits an archive entry path into the names it is written under, refusing any that could escape. */
object PathSplitter {
    fun split(entryPath: String): Result<List<String>> = runCatching {
        fun refuse(reason: String): Nothing = throw UnsafeArchiveEntryException(entryPath, reason)
        if ('\u0000' in entryPath) refuse("the name contains a NUL character")
        val path = entryPath.replace('\\', '/')
        if (path.startsWith("/")) refuse("absolute paths are not allowed")
        if (path.length >= 2 && path[1] == ':' && path[0].isLetter()) refuse("drive letters are not allowed")
        val parts = path.split('/').filter { it.isNotEmpty() && it != "." }
        if (parts.any { it == ".." }) refuse("the path leaves the destination folder")
        if (parts.isEmpty()) refuse("the entry has no name")
        parts
    }
}
