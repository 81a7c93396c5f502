/*
 * Runs one of three actions on an open SFTP channel, chosen by mode: 0 deletes, 1 stats a single
 * path, any other value lists a directory.
 */
package sftp

import com.jcraft.jsch.ChannelSftp

class SftpOperation(private val client: SftpFileSystem, private val path: String, private val mode: Int) : (ChannelSftp) -> Any {

    // Deletes the path (mode 0)
    constructor(path: String, client: SftpFileSystem) : this(client, path, 0)

    override fun invoke(sftp: ChannelSftp): Any =
        when (mode) {
            0 -> {
                // lstat does not follow symlinks, so a link to a directory is removed with rm
                // instead of being recursed into.
                if (sftp.lstat(path).isDir) client.deleteRecursively(sftp, path) else sftp.rm(path)
                Unit
            }
            1 -> {
                // Takes the last segment, so "/a/b/" gives "b" and "/" gives "/".
                val name = path.removeSuffix("/").substringAfterLast("/").ifEmpty { "/" }
                client.toFileItem(name, path, sftp.lstat(path))
            }
            else -> {
                val entries = client.listEntries(sftp, path).filter { it.filename != "." && it.filename != ".." }
                // Joins with exactly one slash: parent "/" or blank gives "/x", and both "a/" and
                // "a" give "a/x".
                entries.map { client.toFileItem(it.filename, if (path.isBlank() || path == "/") "/${it.filename}" else if (path.endsWith("/")) "${path}${it.filename}" else "${path}/${it.filename}", it.attrs) }
            }
        }
}
