/*
 * Holds the state of a BrowserViewModel.loadResult call across a suspension and re-enters
 * loadResult with itself when resumed.
 */
package app.browse;

public final class LoadResultContinuation extends continuations.ContinuationImpl {
    public final BrowserViewModel owner;
    public Object result;
    public int label;

    public LoadResultContinuation(BrowserViewModel owner, continuations.ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks the call as resumed after a suspension
        this.label |= Integer.MIN_VALUE;
        Object outcome = this.owner.loadResult(null, this);
        // The suspended marker is passed up unchanged. Any other outcome is wrapped in
        // core.Result, the form this continuation hands back.
        if (outcome == intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED) {
            return outcome;
        }
        return new core.Result(outcome);
    }
}
