package app.cache.pending;

import java.io.Closeable;

public final class TrackedCloseable implements Closeable {
   public final C1.a_2 source;
   public boolean open;

   public TrackedCloseable(C1.a_2 source) {
      this.source = source;
      this.open = true;
   }

   /**
    * Only clears open under this object's lock and never calls source. A repeated call changes
    * nothing.
    */
   @Override
   public final void close() {
      synchronized (this) {
         this.open = false;
      }
   }
}
