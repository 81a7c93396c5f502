/*
 * Continuation for stat: every resume keeps the result in scope, sets the top bit of stateBits,
 * then calls stat again with itself as the continuation.
 */
package app.ftp.connection;

import app.coroutines.CoroutineSingletons;
import app.coroutines.impl.ContinuationImpl;
import app.result.Result;

public final class StatContinuation extends ContinuationImpl {
    public Object scope;
    public int stateBits;
    public final FtpFileSource outer;

    public StatContinuation(FtpFileSource outer, ContinuationImpl completion) {
        super(completion);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.scope = result;
        this.stateBits |= Integer.MIN_VALUE;
        Object r = outer.stat(null, this);
        CoroutineSingletons statFlow = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A suspended call returns the marker as is; a finished one is wrapped in a Result.
        if (r == statFlow) {
            return statFlow;
        }
        return new Result(r);
    }
}
