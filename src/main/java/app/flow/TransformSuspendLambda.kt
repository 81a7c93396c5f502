/*
 * Wraps a suspend transform as a flow step that emits each transformed value to the collector.
 */
package app.flow

import kotlinx.coroutines.flow.FlowCollector

class TransformSuspendLambda(
    private val transform: suspend (Any?) -> Any?,
) : suspend (FlowCollector<Any?>, Any?) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Any?>, value: Any?) {
        collector.emit(transform(value))
    }
}
