/*
 * Decompresses Zstandard data by forwarding reads, marks, skips and closing to a ZstdInputStream
 * built over the given BufferedInputStream. The buffered input is first wrapped by a WrappedStream
 * builder, and the decoder reads from that wrapper.
 */
package compression;

import com.github.luben.zstd.ZstdInputStream;

import compressors.CompressorStream;

import ioutils.StreamUtils;

import java.io.BufferedInputStream;
import java.io.IOException;

import streams.StreamBuilder;
import streams.WrappedStream;

public final class ZstdDecompressStream extends CompressorStream {
   public final ZstdInputStream zstdStream;

   @Override
   public final int read() throws IOException {
      return this.zstdStream.read();
   }

   @Override
   public final int read(byte[] b) throws IOException {
      // Routes through the three-argument read so the zero-length check applies here too.
      return this.read(b, 0, b.length);
   }

   @Override
   public final int read(byte[] bArr, int i, int i10) throws IOException {
      // A zero-length request returns 0 at once without calling the decoder, so an empty array
      // never reaches it.
      return i10 == 0 ? 0 : this.zstdStream.read(bArr, i, i10);
   }

   public ZstdDecompressStream(BufferedInputStream bufferedInputStream) throws IOException {
      super();
      StreamBuilder builder = WrappedStream.builder();
      builder.setInputStream(bufferedInputStream);
      WrappedStream wrapped = builder.build();
      // Any IOException from building the decoder leaves the constructor, so no half-built stream
      // is returned.
      this.zstdStream = new ZstdInputStream(wrapped);
   }

   @Override
   public final int available() throws IOException {
      return this.zstdStream.available();
   }

   @Override
   public final void close() throws IOException {
      this.zstdStream.close();
   }

   @Override
   public final synchronized void mark(int i) {
      this.zstdStream.mark(i);
   }

   @Override
   public final boolean markSupported() {
      return this.zstdStream.markSupported();
   }

   @Override
   public final synchronized void reset() throws IOException {
      this.zstdStream.reset();
   }

   @Override
   public final long skip(long j) throws IOException {
      // Skipping goes through StreamUtils.skip rather than the decoder's own skip.
      return StreamUtils.skip(this.zstdStream, j);
   }

   @Override
   public final String toString() {
      return this.zstdStream.toString();
   }
}
