/*
 * Holds an integer chosen at construction and writes it into the captured MutableIntState on each
 * invoke. Repeated calls write the same value again; built with 3, the state becomes 3 every time.
 */
package app.ui.screens;

import androidx.compose.runtime.MutableIntState;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SetIntStateAction implements Function0 {
    public final int value;
    public final MutableIntState state;

    @Override
    public final Object invoke() {
        List emptyList = kotlin.collections.CollectionsKt.emptyList();
        this.state.setIntValue(this.value);
        return Unit.INSTANCE;
    }

    public SetIntStateAction(MutableIntState mutableIntState, int i) {
        this.value = i;
        this.state = mutableIntState;
    }
}
