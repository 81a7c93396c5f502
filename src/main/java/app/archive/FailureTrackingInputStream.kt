/*
 * Lets callers learn afterwards whether reading failed. Each override delegates to the wrapped
 * stream, sets a flag if the call throws, and rethrows.
 */
package app.archive

import java.io.FilterInputStream
import java.io.InputStream

/**
 * Input stream that records whether any read or skip has failed.
 */
public class FailureTrackingInputStream(input: InputStream) : FilterInputStream(input) {
    /**
     * Nothing here resets this flag, so it stays true even if later reads succeed.
     */
    public var failed: Boolean = false

    public override fun read(): Int {
        try {
            return super.read()
        } catch (e: Throwable) {
            failed = true
            throw e
        }
    }

    /**
     * FilterInputStream's one-argument read(ByteArray) calls this method, so that path is tracked
     * too.
     */
    public override fun read(buffer: ByteArray, off: Int, len: Int): Int {
        try {
            return super.read(buffer, off, len)
        } catch (e: Throwable) {
            failed = true
            throw e
        }
    }

    public override fun skip(n: Long): Long {
        try {
            return super.skip(n)
        } catch (e: Throwable) {
            failed = true
            throw e
        }
    }
}
