/*
 * Closes a TrackedCloseable, then drops it from the AbortSignal's aborts collection so the
 * registry keeps no closed handle.
 */
package app.cache.pending;

import java.io.Closeable;

public final class HandleCloseable implements Closeable {
   public final TrackedCloseable handle;
   public final AbortSignal registry;

   public HandleCloseable(TrackedCloseable handle, AbortSignal registry) {
      this.handle = handle;
      this.registry = registry;
   }

   @Override
   public final void close() {
      TrackedCloseable handle = this.handle;
      // Closing first clears the handle's open flag, so a cancel that still reaches it does
      // nothing.
      handle.close();
      this.registry.aborts.remove(handle);
   }
}
