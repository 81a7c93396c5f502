/*
 * FlowCollector that sends every emitted value into the channel of the producer coroutine it
 * wraps, suspending whenever send suspends.
 */
package app.flow2;

import Q1.FlowCollector;
import n1.Unit;
import P1.ProducerCoroutine;
import P1.ProducerScope;
import s1.Continuation;
import t1.CoroutineSingletons;

public final class ForwardingCollector implements FlowCollector {
    public final ProducerScope producer;

    public ForwardingCollector(ProducerScope producerScope) {
        this.producer = producerScope;
    }

    @Override // Q1.FlowCollector
    public final Object emit(Object obj, Continuation continuation) {
        // The cast requires the scope to be a ProducerCoroutine; any other ProducerScope causes a
        // ClassCastException here.
        Object emit = ((ProducerCoroutine) this.producer).channel.send(obj, continuation);
        return emit == CoroutineSingletons.COROUTINE_SUSPENDED ? emit : Unit.INSTANCE;
    }
}
