package sftp

import com.zenletor.data.model.FileItem

/** Renames [from] to [newName] over SFTP and returns the renamed entry, or the failure. */
suspend fun SftpFileSystem.renameContinuation(from: String, newName: String): Result<FileItem> = try {
    // Any Throwable thrown by withSftp or by the cast is returned as a failure instead of being
    // rethrown.
    Result.success(
        withSftp(RemoteAction(this, from, newName, 0)) as FileItem
    )
} catch (throwable: Throwable) {
    Result.failure(throwable)
}
