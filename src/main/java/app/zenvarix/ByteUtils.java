/*
 * Static helpers for reading and writing little-endian integers in byte arrays and streams,
 * reading bounded amounts from streams and channels, comparing ASCII text with raw bytes, and
 * parsing decimal numbers. They share no state, except that readUpTo borrows a per-thread scratch
 * buffer. Bad numbers and overflow are reported as IOException or IllegalArgumentException.
 */
package app.zenvarix;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import buffers.ResolutionInput;

public abstract class ByteUtils {
    public static final byte[] EMPTY = new byte[0];

    /**
     * Adds a long delta to an int offset. A delta outside int range, or a sum that overflows,
     * becomes IllegalArgumentException instead of wrapping.
     */
    public static int checkedOffset(int offset, long delta) {
        try {
            return Math.addExact(offset, Math.toIntExact(delta));
        } catch (ArithmeticException e) {
            throw new IllegalArgumentException("Argument too large or result overflows", e);
        }
    }

    public static long readLittleEndianLong(int offset, int length, byte[] bytes) {
        if (length > 8) {
            throw new IllegalArgumentException("Can't read more than eight bytes into a long value");
        }

        long value = 0;
        for (int index = 0; index < length; index++) {
            // Masking with 255 stops negative bytes from sign-extending. Byte i lands at bit 8i,
            // so bytes 0x34, 0x12 with length 2 give 0x1234.
            value |= (((long) bytes[offset + index]) & 255) << (index * 8);
        }
        return value;
    }

    public static long readLittleEndianInt(DataInputStream dataInputStream) throws IOException {
        long value = 0;

        for (int i = 0; i < 4; i++) {
            // Reads four unsigned bytes, lowest first, into a long, so values up to 2^32 - 1 stay
            // positive. A short stream ends in EOFException from readUnsignedByte.
            value |= (long) dataInputStream.readUnsignedByte() << (i * 8);
        }
        return value;
    }

    /**
     * True only when the string's ASCII bytes equal the length bytes at offset exactly. A prefix
     * match still gives false when the lengths differ, as with "ab" against the three bytes "abc".
     */
    public static boolean matchesAscii(String string, byte[] buffer, int offset, int length) {
        byte[] bytes = string.getBytes(StandardCharsets.US_ASCII);
        boolean matches = false;
        int limit = Math.min(bytes.length, length);

        int index = 0;
        while (true) {
            if (index >= limit) {
                break;
            }
            if (bytes[index] != buffer[offset + index]) {
                return matches;
            }
            index++;
        }

        if (bytes.length == length) {
            matches = true;
        }
        return matches;
    }

    public static int parseIntOrThrow(String string) throws IOException {
        try {
            return Integer.parseInt(string, 10);
        } catch (NumberFormatException e) {
            throw new IOException(androidx.compose.foundation.text.modifiers.a_2.y("Unable to parse int from string value: ", string));
        }
    }

    public static long parseLongOrThrow(String string) throws IOException {
        try {
            return Long.parseLong(string, 10);
        } catch (NumberFormatException e) {
            throw new IOException(androidx.compose.foundation.text.modifiers.a_2.y("Unable to parse long from string value: ", string));
        }
    }

    public static void readFully(ReadableByteChannel readableByteChannel, ByteBuffer byteBuffer) throws IOException {
        // Throws EOFException if the channel reaches end of stream before the buffer's remaining
        // space is filled.
        int expected = byteBuffer.remaining();
        byte[] empty = ResolutionInput.EMPTY_BYTE_ARRAY;
        int before = byteBuffer.remaining();
        while (byteBuffer.remaining() > 0) {
            if (-1 == readableByteChannel.read(byteBuffer)) {
                break;
            }
        }
        if (before - byteBuffer.remaining() < expected) {
            throw new EOFException();
        }
    }

    // A negative limit reads until the end of the stream
    public static byte[] readUpTo(FilterInputStream filterInputStream, int max) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        long limit = max;
        ThreadLocal threadLocal = ResolutionInput.SCRATCH_BUFFER;
        byte[] buffer = (byte[]) threadLocal.get();
        Arrays.fill(buffer, (byte) 0);
        long total = 0;
        // A limit of 0 returns an empty array without reading.
        if (limit != 0) {
            int length = buffer.length;
            int chunk = length;
            // With a positive limit, each read asks for at most the bytes still owed. For example,
            // limit 100 with a 4096-byte buffer: the chunk is 100, a read of 60 leaves a chunk of
            // 40, and a read of 40 makes the chunk 0 and ends the loop.
            if (limit > 0) {
                if (limit < length) {
                    chunk = (int) limit;
                }
            }
            while (chunk > 0) {
                int read = filterInputStream.read(buffer, 0, chunk);
                if (-1 == read) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, read);
                total += (long) read;
                if (limit > 0) {
                    chunk = (int) Math.min(limit - total, length);
                }
            }
        }
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Reads up to length bytes in chunks of at most 8192, stopping early when the channel returns
     * no bytes. A length of 20000 uses limits of 8192, 8192, then 3616.
     */
    public static byte[] readBytes(ReadableByteChannel readableByteChannel, int length) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ByteBuffer byteBuffer = ByteBuffer.allocate(Math.min(length, 8192));
        int total = 0;
        while (total < length) {
            ((Buffer) byteBuffer).limit(Math.min(length - total, byteBuffer.capacity()));
            int read = readableByteChannel.read(byteBuffer);
            if (read <= 0) {
                break;
            }
            byteArrayOutputStream.write(byteBuffer.array(), 0, read);
            ((Buffer) byteBuffer).rewind();
            total += read;
        }

        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Writes the low length bytes of value, least significant first, so value 0x0102 with length 2
     * stores 0x02 and then 0x01.
     */
    public static void writeLittleEndian(long value, byte[] bytes, int offset, int length) {
        for (int index = 0; index < length; index++) {
            bytes[offset + index] = (byte) (value & 255);
            value >>= 8;
        }
    }
}
