/*
 * Continuation for readFile: the resumed result is kept in maybeDrift, the sign bit of stateBits
 * is set, and readFile is called again with null arguments and itself.
 */
package app.ftp.connection;

import app.coroutines.CoroutineSingletons;
import app.coroutines.impl.ContinuationImpl;
import app.result.Result;

public final class ReadFileContinuation extends ContinuationImpl {
    public Object maybeDrift;
    public int stateBits;
    public final FtpFileSource outer;

    public ReadFileContinuation(FtpFileSource outer, ContinuationImpl completion) {
        super(completion);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.maybeDrift = result;
        this.stateBits |= Integer.MIN_VALUE;
        Object r = outer.readFile(null, null, this);
        CoroutineSingletons readFile = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A suspension marker is passed straight up; a finished value is returned wrapped in a
        // Result.
        if (r == readFile) {
            return readFile;
        }
        return new Result(r);
    }
}
