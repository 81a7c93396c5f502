package app.browse

import app.cache.pending.LoadOptions

/**
 * Decides when a per-file [LoadOptions] update should be forwarded.
 *
 * An update is forwarded when it is forced, when a new file starts, when the file is fully complete
 * (its byte total is reached), when at least [minBytesDelta] more bytes were processed since the
 * last forwarded update for the same file, or when its time value advanced by at least
 * [minTimeDelta] since then. Everything else is swallowed.
 */
class ProgressThrottle {
    /**
     * 256 KiB, i.e. 262,144 bytes.
     */
    private val minBytesDelta = 256L * 1024L
    private val minTimeDelta = 250L
    private var lastPath: String? = null
    private var lastBytes: Long = 0L
    private var lastTime: Long = 0L

    fun shouldReport(progress: LoadOptions, force: Boolean): Boolean {
        val samePath = progress.path == lastPath
        // Completion is forwarded once per file: total 1000, last forwarded 900, now 1000 reports;
        // a repeat 1000 does not by this rule.
        val totalReached =
            progress.totalBytes?.takeIf { it > 0L }?.let { progress.bytesCopied >= it } == true &&
                (!samePath || lastBytes < (progress.totalBytes ?: 0L))
        val bytesProgressed = samePath && progress.bytesCopied - lastBytes >= minBytesDelta
        val timeProgressed = samePath && progress.elapsedMillis - lastTime >= minTimeDelta
        val report = force || !samePath || totalReached || bytesProgressed || timeProgressed
        if (report) {
            // Updated only on report, so deltas are measured from the last forwarded update, not
            // the last received one.
            lastPath = progress.path
            lastBytes = progress.bytesCopied
            lastTime = progress.elapsedMillis
        }
        return report
    }
}

/** The throttle under the name the ringtone and archive jobs use. */
typealias CommitTracker = ProgressThrottle
