/*
 * Holds the resume state for LoadPermissionsBlock.load. When resumed, it stores the result, marks
 * the label and calls load again with itself as the continuation.
 */
package app.ui.components;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final LoadPermissionsBlock owner;

    public SuspendContinuation(LoadPermissionsBlock loadPermissionsBlock, ContinuationImpl continuation) {
        super(continuation);
        this.owner = loadPermissionsBlock;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // By Kotlin's coroutine convention, the sign bit marks a resumed call, and the lower bits
        // are kept.
        this.label |= Integer.MIN_VALUE;
        Object b2;
        b2 = owner.load(null, null, 0, 0, this);
        // A suspension marker is passed up unchanged; any other value is wrapped before it is
        // returned.
        if (b2 == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return b2;
        }
        return new n1.j_2(b2);
    }
}
