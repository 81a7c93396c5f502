/*
 * Wraps an SMB file's input stream together with the handle that owns it, so closing or aborting
 * the stream also releases the handle. Reads pass straight through FilterInputStream; only close
 * and abort add behaviour.
 */
package remote.smb;

import app.cache.pending.AbortSignal;
import app.cache.pending.AbortableStream;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class SmbInputStream extends FilterInputStream implements AbortableStream {
   public boolean closed;
   public final SmbFileHandle handle;

   public SmbInputStream(SmbFileHandle handle, InputStream inputStream) {
      super(inputStream);
      this.handle = handle;
   }

   @Override
   public final void abort() {
      this.handle.abort();
   }

   @Override
   public final void close() throws IOException {
      // closed is set before any work, so a second close, even after the first one threw, returns
      // without touching the handle again.
      if (this.closed) {
         return;
      }
      this.closed = true;
      SmbFileHandle handle = this.handle;
      Throwable failure;
      try {
         handle.touch();
         super.close();
         handle.touch();
      } catch (Throwable e) {
         // Abort the handle, then close it, keeping the latest failure
         failure = e;
         try {
            handle.abort();
         } catch (Throwable abortFailure) {
            failure = abortFailure;
         }
         try {
            kotlin.io.CloseableKt.closeFinally(handle, failure);
         } catch (Throwable closeFailure) {
            failure = closeFailure;
         }
         // On both failure paths AbortSignal.checkTransferCancelled runs before the stored failure
         // is rethrown unchecked.
         ThreadLocal current = AbortSignal.current;
         AbortSignal.checkTransferCancelled();
         throw sneakyThrow(failure);
      }

      try {
         // On success the handle is closed with no cause; if that close throws, the failure takes
         // the same cancel check and rethrow path.
         kotlin.io.CloseableKt.closeFinally(handle, null);
         return;
      } catch (Throwable e) {
         failure = e;
      }
      ThreadLocal current = AbortSignal.current;
      AbortSignal.checkTransferCancelled();
      throw sneakyThrow(failure);
   }

   // Rethrows any throwable without declaring it
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
