/*
 * ChannelFlow that keeps a transform as a SuspendLambda. On collection it runs a
 * CollectInScopeBlock, built from itself and the collector, inside a new coroutineScope, so
 * collecting finishes only after that scope's children do.
 */
package app.flow2;

import C1.Function3;
import N1.CoroutineScopeKt;
import P1.BufferOverflow;
import Q1.Flow;
import Q1.FlowCollector;
import s1.Continuation;
import app.browse.adapters.CoroutineContext;
import u1.SuspendLambda;
import n1.Unit;
import t1.CoroutineSingletons;

public final class ScopedChannelFlow extends ChannelFlow {
    public final SuspendLambda scopeElement;

    public ScopedChannelFlow(Function3 transform, Flow flow, CoroutineContext coroutineContext, int i, BufferOverflow bufferOverflow) {
        super(i, bufferOverflow, flow, coroutineContext);
        // The cast means the transform passed in must be a SuspendLambda, or construction throws a
        // ClassCastException.
        this.scopeElement = (SuspendLambda) transform;
    }

    @Override
    public final ChannelFlowView create(CoroutineContext coroutineContext, int i, BufferOverflow bufferOverflow) {
        // create reuses the same transform and upstream flow, changing only the context, the int
        // and the overflow policy.
        return new ScopedChannelFlow((Function3) this.scopeElement, this.flow, coroutineContext, i, bufferOverflow);
    }

    @Override
    public final Object collectTo(FlowCollector flowCollector, Continuation continuation) {
        Object r = CoroutineScopeKt.coroutineScope(new CollectInScopeBlock(this, flowCollector, null), continuation);
        // Like collectTo in CollectingChannelFlow, this reports any non-suspended result of
        // coroutineScope as Unit and returns the suspension marker as it is.
        return r == CoroutineSingletons.COROUTINE_SUSPENDED ? r : Unit.INSTANCE;
    }
}
