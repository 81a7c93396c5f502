/*
 * Reports whether an FTP path exists after connecting, turning any exception, including a failed
 * connection, into false.
 */
package app.ftp.connection

class FtpExistsCoroutine(private val session: FtpFileSource, private val path: String) {
    suspend operator fun invoke(): Boolean {
        return try {
            session.ensureConnected()
            session.findEntry(session.client!!, path) != null
        } catch (e: Exception) { false }
    }
}
