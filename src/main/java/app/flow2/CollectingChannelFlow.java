/*
 * ChannelFlow that collects its upstream flow straight into a given collector. Calling create
 * rebuilds it with a new context, int and overflow policy while keeping the same upstream flow.
 */
package app.flow2;

import P1.BufferOverflow;
import Q1.Flow;
import Q1.FlowCollector;
import s1.Continuation;
import app.browse.adapters.CoroutineContext;
import s1.EmptyCoroutineContext;
import U1.IoDispatcher;
import n1.Unit;
import t1.CoroutineSingletons;

public final class CollectingChannelFlow extends ChannelFlow {
    // Bits 2, 4 and 8 of the mask select the default context, capacity and overflow policy.
    public CollectingChannelFlow(Flow flow, IoDispatcher ioDispatcher, int i, BufferOverflow bufferOverflow, int defaultsMask) {
        // Example: with defaultsMask 6 (bits 2 and 4), the int becomes -3 and the context
        // EmptyCoroutineContext, while bufferOverflow is kept; with mask 0 every argument passes
        // through unchanged.
        super((defaultsMask & 4) != 0 ? -3 : i, (defaultsMask & 8) != 0 ? BufferOverflow.SUSPEND : bufferOverflow, flow, (defaultsMask & 2) != 0 ? EmptyCoroutineContext.INSTANCE : ioDispatcher);
    }

    public CollectingChannelFlow(int i, BufferOverflow bufferOverflow, Flow flow, CoroutineContext coroutineContext) {
        super(i, bufferOverflow, flow, coroutineContext);
    }

    @Override
    public final ChannelFlowView create(CoroutineContext coroutineContext, int i, BufferOverflow bufferOverflow) {
        return new CollectingChannelFlow(i, bufferOverflow, flow, coroutineContext);
    }

    @Override
    public final Flow getFlow() {
        return flow;
    }

    @Override
    public final Object collectTo(FlowCollector flowCollector, Continuation continuation) {
        Object obj = flow.collect(flowCollector, continuation);
        // Any non-suspended outcome of collect is reported as Unit; the suspension marker is
        // passed through unchanged.
        return obj == CoroutineSingletons.COROUTINE_SUSPENDED ? obj : Unit.INSTANCE;
    }
}
