package app.archive;

import app.cache.pending.AbortableStream;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

import java.io.InputStream;

/**
 * Both kind values run identical code, so kind does not change behaviour.
 */
public final class StreamCloser implements Function0 {
    public final int kind;
    public final InputStream stream;

    public StreamCloser(InputStream inputStream, int kind) {
        this.kind = kind;
        this.stream = inputStream;
    }

    @Override
    public final Object invoke() {
        try {
            switch (this.kind) {
                case 0:
                    InputStream stream = this.stream;
                    // An AbortableStream gets abort instead of close, so close is never called on
                    // it.
                    AbortableStream abortableStream = stream instanceof AbortableStream ? (AbortableStream) stream : null;
                    if (abortableStream != null) {
                        abortableStream.abort();
                    } else {
                        stream.close();
                    }
                    return Unit.INSTANCE;
                default:
                    InputStream stream2 = this.stream;
                    AbortableStream abortableStream2 = stream2 instanceof AbortableStream ? (AbortableStream) stream2 : null;
                    if (abortableStream2 != null) {
                        abortableStream2.abort();
                    } else {
                        stream2.close();
                    }
                    return Unit.INSTANCE;
            }
        } catch (Throwable th) {
            // Failures from abort or close, including a checked IOException, propagate unwrapped
            // even though invoke declares none.
            throw sneakyThrow(th);
        }
    }

    // Rethrows checked exceptions from close() without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
