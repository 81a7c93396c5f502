package app.ui.components;

public final class SuspendingContinuation extends u1.c_2 {
    public final SuspendOwner owner;
    public Object result;
    public int flags;

    public SuspendingContinuation(SuspendOwner suspendOwner, u1.c_2 continuation) {
        super(continuation);
        this.owner = suspendOwner;
    }

    /**
     * Called on resume. It re-enters the owner's suspending method with this continuation.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        // Store the resumed value, mark the call as resumed and re-enter the suspending method.
        this.result = obj;
        // Sets the sign bit of flags and leaves the lower bits unchanged.
        this.flags |= Integer.MIN_VALUE;
        Object processPrepared = this.owner.process(null, null, 0, 0, this);
        // COROUTINE_SUSPENDED passes through as is. Any other result is wrapped in n1.j_2.
        return processPrepared == t1.a_2.COROUTINE_SUSPENDED ? processPrepared : new n1.j_2(processPrepared);
    }
}
