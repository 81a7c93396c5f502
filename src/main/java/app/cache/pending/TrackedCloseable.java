/*
 * Guards a one-shot action: close only clears the open flag, so the action can no longer run.
 */
package app.cache.pending;

import java.io.Closeable;

public final class TrackedCloseable implements Closeable {
   public final kotlin.jvm.functions.Function0 source;
   public boolean open;

   public TrackedCloseable(kotlin.jvm.functions.Function0 source) {
      this.source = source;
      this.open = true;
   }

   /** Runs source once, and only while the handle is still open. */
   public final void cancel() {
      synchronized (this) {
         if (!this.open) {
            return;
         }
         this.open = false;
      }
      // source runs outside the lock, so a slow action does not hold up close. Because the flag is
      // already cleared, a concurrent second cancel returns early.
      this.source.invoke();
   }

   @Override
   public final void close() {
      synchronized (this) {
         this.open = false;
      }
   }
}
