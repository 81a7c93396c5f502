package sftp

import com.zenletor.data.model.FileItem

/** Renames [from] to [newName] over SFTP and returns the renamed entry, or the failure. */
suspend fun SftpFileSystem.renameContinuation(from: String, newName: String): Result<FileItem> = try {
    // Any Throwable thrown by withSftp or by the cast is returned as a failure instead of being
    // rethrown.
    Result.success(
        withSftp { channel ->
            // The new name goes beside the old entry: "/home/u/a.txt" to "b.txt" gives
            // "/home/u/b.txt", and an entry at the root stays at the root.
            val basePath = getParentPath(from) ?: "/"
            val target = when {
                basePath.isBlank() || basePath == "/" -> "/$newName"
                basePath.endsWith("/") -> basePath + newName
                else -> "$basePath/$newName"
            }
            channel.rename(from, target)
            // lstat reports the link itself rather than what it points to, so a renamed symlink
            // is listed as a link.
            toFileItem(newName, target, channel.lstat(target))
        }
    )
} catch (throwable: Throwable) {
    Result.failure(throwable)
}
