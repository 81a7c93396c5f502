/*
 * Opens a download stream for an FTP file after connecting and wraps it, with the client and path,
 * in an FtpReadStream, and a null stream becomes a failed Result.
 */
package app.ftp.connection

class FtpReadCoroutine(private val session: FtpFileSource, private val path: String) {
    suspend operator fun invoke(): Result<FtpReadStream> {
        return try {
            session.ensureConnected()
            val stream = session.client!!.retrieveFileStream(path)
                ?: throw IllegalStateException("Failed to read: $path")
            Result.success(FtpReadStream(session.client!!, stream, path))
        } catch (e: Throwable) { Result.failure(e) }
    }
}
