/*
 * A Closeable whose close does nothing, for cases with no cleanup.
 */
package app.cache.pending;

import java.io.Closeable;

public final class NoOpCloseable implements Closeable {
   @Override
   public final void close() {
   }
}
