/*
 * Adapts a collector's emit into a suspend function value that passes each value through
 * unchanged.
 */
package app.flow2

import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits each value to [downstream].
 */
public class FlowEmitContinuation(
    private val downstream: FlowCollector<Any?>,
) : suspend (Any?) -> Unit {
    public override suspend fun invoke(value: Any?) {
        downstream.emit(value)
    }
}
