/*
 * Opens an upload stream to an FTP path after connecting and wraps it, with the client and path,
 * in an FtpWriteStream, and a null stream becomes a failed Result.
 */
package app.ftp.connection

class FtpWriteCoroutine(private val session: FtpFileSource, private val path: String) {
    suspend operator fun invoke(): Result<FtpWriteStream> {
        return try {
            session.ensureConnected()
            val stream = session.client!!.storeFileStream(path)
                ?: throw IllegalStateException("Failed to write: $path")
            Result.success(FtpWriteStream(session.client!!, stream, path))
        } catch (e: Throwable) { Result.failure(e) }
    }
}
