/*
 * Reads bit fields of 0 to 63 bits from a byte stream, in little-endian or big-endian bit order.
 * Bytes are pulled one at a time into the 64-bit bitBuffer, and bitCount tracks how many of its
 * bits are still unread. readBits refills the buffer and takeBits removes bits from it, both
 * masking with MASKS.
 */
package app.zenvarix;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.ByteOrder;

import streams.SourceInputStream;
import streams.SourceInputStreamBuilder;

public class BitReader implements Closeable {
    public static final long[] MASKS = new long[64];
    public long bitBuffer;
    public int bitCount;
    public final SourceInputStream source;
    public final ByteOrder order;

    // MASKS[n] has the lowest n bits set
    static {
        int i = 1;
        while (i <= 63) {
            // Each mask is the previous one shifted left with a 1 added: MASKS[1] is 1, MASKS[2]
            // is 3, MASKS[3] is 7.
            MASKS[i] = (MASKS[i - 1] << 1) + 1;
            i++;
        }
    }

    public BitReader(InputStream inputStream, ByteOrder byteOrder) {
        try {
            SourceInputStreamBuilder builder = SourceInputStream.builder();
            builder.setInputStream(inputStream);
            this.source = new SourceInputStream(builder);
            this.order = byteOrder;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public final long readBits(int count) throws IOException {
        if (count < 0 || count > 63) {
            throw new IOException("count must not be negative or greater than 63");
        }
        // Whole bytes are added while more bits are needed. Stopping at 57 keeps bitCount at or
        // below 64 after the next byte.
        while (this.bitCount < count && this.bitCount < 57) {
            SourceInputStream stream = this.source;
            long read = stream.read();
            if (read < 0) {
                return -1L;
            }
            if (this.order == ByteOrder.LITTLE_ENDIAN) {
                // Little-endian puts each new byte above the bits already held. For example, count
                // 12 from an empty buffer reads bytes A then B, giving buffer B<<8|A with bitCount
                // 16, and takeBits returns the low 12 bits and keeps 4.
                this.bitBuffer |= read << this.bitCount;
            } else {
                this.bitBuffer = read | (this.bitBuffer << 8);
            }
            this.bitCount += 8;
        }

        int available = this.bitCount;
        // Reached only when bitCount was already 57 or more but below count. For example, bitCount
        // 58 and count 63 give missing 5: the byte's low 5 bits fill bits 58 to 62, and its top 3
        // bits become the new buffer with bitCount 3.
        if (available < count) {
            // The buffer cannot take a whole byte more, so only the missing bits are taken from it
            int missing = count - available;
            long read = this.source.read();
            if (read < 0) {
                return read;
            }
            if (this.order == ByteOrder.LITTLE_ENDIAN) {
                long merged = this.bitBuffer | ((read & MASKS[missing]) << this.bitCount);
                long leftover = (MASKS[8 - missing] & (read >>> missing));
                long remainingBits = merged & MASKS[count];
                this.bitBuffer = leftover;
                this.bitCount = 8 - missing;
                return remainingBits;
            }
            this.bitBuffer = (this.bitBuffer << missing) | ((read >>> (8 - missing)) & MASKS[missing]);
            long bits = this.bitBuffer & MASKS[count];
            this.bitBuffer = (MASKS[8 - missing] & read);
            this.bitCount = 8 - missing;
            return bits;
        }
        return takeBits(count);
    }

    /**
     * Precondition: count is at most bitCount. Big-endian takes the count bits just below the
     * unread top and leaves the buffer as it is, tracking the consumed bits through bitCount
     * alone.
     */
    public final long takeBits(int count) {
        long bits;
        if (this.order == ByteOrder.LITTLE_ENDIAN) {
            long remainingBits = this.bitBuffer & MASKS[count];
            bits = remainingBits;
            this.bitBuffer >>>= count;
        } else {
            long bitBuffer = this.bitBuffer;
            bits = ((bitBuffer >> (this.bitCount - count)) & MASKS[count]);
        }
        this.bitCount -= count;
        return bits;
    }

    @Override
    public final void close() throws IOException {
        this.source.close();
    }
}
