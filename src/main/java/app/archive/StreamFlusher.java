/*
 * Function0 that aborts its OutputStream when it is an AbortableStream and otherwise leaves it
 * untouched, neither flushing nor closing it. kind selects among three branches that all behave
 * the same way, and each returns Unit.
 */
package app.archive;

import app.cache.pending.AbortableStream;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

import java.io.OutputStream;

public final class StreamFlusher implements Function0 {
    public final int kind;
    public final OutputStream stream;

    public StreamFlusher(OutputStream outputStream, int kind) {
        this.kind = kind;
        this.stream = outputStream;
    }

    @Override
    public final Object invoke() {
        // Any kind other than 0 or 1, negatives included, falls to the default branch.
        switch (this.kind) {
            case 0:
                OutputStream stream = this.stream;
                // The cast yields null for a stream that is not an AbortableStream, which skips
                // the abort.
                AbortableStream abortableStream = stream instanceof AbortableStream ? (AbortableStream) stream : null;
                if (abortableStream != null) {
                    abortableStream.abort();
                }
                return Unit.INSTANCE;
            case 1:
                OutputStream stream2 = this.stream;
                AbortableStream abortableStream2 = stream2 instanceof AbortableStream ? (AbortableStream) stream2 : null;
                if (abortableStream2 != null) {
                    abortableStream2.abort();
                }
                return Unit.INSTANCE;
            default:
                OutputStream stream3 = this.stream;
                // Exceptions from abort are not caught here and reach the caller.
                if (stream3 instanceof AbortableStream) {
                    ((AbortableStream) stream3).abort();
                }
                return Unit.INSTANCE;
        }
    }
}
