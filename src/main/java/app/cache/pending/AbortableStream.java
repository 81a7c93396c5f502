/*
 * Declares abort, which StreamCopyTask calls on its output stream when a copy fails.
 */
package app.cache.pending;

public interface AbortableStream {
   void abort();
}
