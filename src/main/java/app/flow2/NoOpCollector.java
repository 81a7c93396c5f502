/*
 * Singleton FlowCollector that ignores every value and returns Unit at once without suspending.
 */
package app.flow2;

import Q1.FlowCollector;
import n1.Unit;
import s1.Continuation;

public final class NoOpCollector implements FlowCollector {
    public static final NoOpCollector INSTANCE = new NoOpCollector();

    @Override // Q1.FlowCollector
    public final Object emit(Object obj, Continuation continuation) {
        return Unit.INSTANCE;
    }
}
