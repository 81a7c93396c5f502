/*
 * Takes CategoryIndexState results from a flow and writes each one into the FileScanViewModel's
 * state. It does so only while the view model's generation still equals the version this collector
 * was built with. The write is a read, copy and compareAndSet loop on the shared state, so a
 * concurrent writer makes it retry instead of losing either change.
 */
package app.browse;

import app.flow.FlowCollector;
import app.flow.SessionsFlow;
import app.index.CategoryIndexState;

public final class FilterUpdateCollector implements FlowCollector {
    public final FileScanViewModel store;
    public final long version;

    public FilterUpdateCollector(FileScanViewModel store, long version) {
        this.store = store;
        this.version = version;
    }

    @Override
    public final Object emit(Object result, coroutines.Continuation frame) {
        CategoryIndexState query = (CategoryIndexState) result;
        FileScanViewModel store = this.store;
        // Only results of the current generation are applied
        if (store.generation != this.version) {
            return core.Unit.INSTANCE;
        }
        while (true) {
            SessionsFlow sessionsFlow = store.state;
            Object value = sessionsFlow.getValue();
            StorageSearchState current = (StorageSearchState) value;
            if (sessionsFlow.compareAndSet(value, StorageSearchState.copy$default(current, null, null, query, 3))) {
                return core.Unit.INSTANCE;
            }
        }
    }
}
