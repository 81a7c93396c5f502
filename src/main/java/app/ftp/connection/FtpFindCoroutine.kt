/*
 * Looks up one FTP entry after connecting and wraps it in a Result, so both a missing entry and
 * any thrown error become a failure.
 */
package app.ftp.connection

class FtpFindCoroutine(private val session: FtpFileSource, private val path: String) {
    suspend operator fun invoke(): Result<Any> {
        return try {
            session.ensureConnected()
            val entry = session.findEntry(session.client!!, path)
                ?: throw IllegalArgumentException("Not found: $path")
            Result.success(entry)
        } catch (e: Throwable) { Result.failure(e) }
    }
}
