/*
 * Emits a store's current data to a collector, then follows its later states until an
 * ItemClickHandler state appears. The first read runs in the store's own coroutine context. Later
 * states are unwrapped by SizeCollector in mode 0.
 */
package datastore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.withContext

public class DataStoreReader<S>(private val store: DataStore<S>) {
    @Suppress("UNCHECKED_CAST")
    public suspend fun read(collector: FlowCollector<S>) {
        val startState = withContext(store.scope.coroutineContext) { store.readState() }

        // A ReadFailure rethrows its stored exception, and an ItemClickHandler ends the read with
        // nothing emitted. The later dropWhile compares by identity, so a new but equal state is
        // still emitted.
        when (startState) {
            is ItemRecord<*> -> collector.emit(startState.payload as S)
            is UninitializedState -> throw IllegalStateException(
                "This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542"
            )
            is ReadFailure -> throw startState.exception
            is ItemClickHandler -> return
        }

        // Follow later states until the store is closed, skipping the one already emitted.
        store.state.flow
            .takeWhile { it !is ItemClickHandler }
            .dropWhile { it === startState }
            .collect(SizeCollector(collector, 0))
    }
}
