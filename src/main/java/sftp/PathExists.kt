/*
 * Reports whether lstat succeeds on path; any Exception, including a connection error, yields
 * false.
 */
package sftp

class PathExists(private val client: SftpFileSystem, private val path: String) {
    suspend operator fun invoke(): Boolean {
        return try {
            client.withSftp { it.lstat(path) }
            true
        } catch (e: Exception) {
            false
        }
    }
}
