/*
 * Decompresses a SequenceInputStream through a caller-supplied Inflater using a 64 KiB
 * (65536-byte) input buffer, and ends that Inflater when the stream is closed.
 */
package app.archive;

import java.io.IOException;
import java.io.SequenceInputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

public final class InflaterStream extends InflaterInputStream {
    public final Inflater inflater;

    public InflaterStream(SequenceInputStream sequenceInputStream, Inflater inflater) {
        super(sequenceInputStream, inflater, 65536);
        this.inflater = inflater;
    }

    @Override
    public final void close() throws IOException {
        Inflater inflater = this.inflater;
        try {
            super.close();
        } finally {
            // InflaterInputStream.close ends only an Inflater it created itself, so the supplied
            // one is ended here, in finally, even when closing the underlying stream throws.
            inflater.end();
        }
    }
}
