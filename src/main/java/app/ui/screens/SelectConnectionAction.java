/*
 * Marks one remote connection as the selected one, by writing it into a shared MutableState when
 * invoked. Compose readers of that state see the new value on their next recomposition.
 */
package app.ui.screens;

import androidx.compose.runtime.MutableState;

import com.zenletor.data.model.RemoteConnection;

import kotlin.Unit;

public final class SelectConnectionAction implements kotlin.jvm.functions.Function0 {
    public final RemoteConnection $connection;
    /**
     * Shared state holder that other composables read to learn the current selection.
     */
    public final MutableState $selectedConnection;
    /**
     * Case selector. Both arms write the same value.
     */
    public final int kind;

    public SelectConnectionAction(RemoteConnection remoteConnection, MutableState mutableState, int kind) {
        this.kind = kind;
        this.$connection = remoteConnection;
        this.$selectedConnection = mutableState;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Writing the same connection twice still stores it; this code adds no duplicate
                // check.
                this.$selectedConnection.setValue(this.$connection);
                return Unit.INSTANCE;
            default:
                this.$selectedConnection.setValue(this.$connection);
                return Unit.INSTANCE;
        }
    }
}
