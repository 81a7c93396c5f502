/*
 * Click handler that, when enabled, empties the set held in the second component of the view
 * model's trash state, and otherwise runs the supplied onClick. The state change is an atomic
 * read-copy-compare loop on the MutableStateFlow, so the entries, loading flag and error carry
 * over unchanged. The kind 0 branch and the default branch perform the same steps.
 */
package app.ui.screens;

import app.browse.BrowserViewModel;
import app.browse.TrashState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class SelectionToggleAction implements Function0 {
    public final int kind;
    public final boolean enabled;
    public final BrowserViewModel state;
    public final Function0 onClick;

    public SelectionToggleAction(boolean enabled, BrowserViewModel state, Function0 onClick, int kind) {
        this.kind = kind;
        this.enabled = enabled;
        this.state = state;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                if (this.enabled) {
                    BrowserViewModel browserViewModel = this.state;
                    MutableStateFlow flow;
                    Object value;
                    // Retry until the updated state is stored atomically
                    do {
                        // If another writer replaces the state between getValue and compareAndSet,
                        // the set fails and the loop rereads. For example, it reads A, B is stored
                        // meanwhile, and the second pass copies B, so B's entries are kept.
                        flow = browserViewModel.getTrashStateFlow();
                        value = flow.getValue();
                    } while (!flow.compareAndSet(value, ((TrashState) value).copy(((TrashState) value).getEntries(), java.util.Collections.emptySet(), ((TrashState) value).isLoading(), ((TrashState) value).getError())));
                } else {
                    this.onClick.invoke();
                }
                return Unit.INSTANCE;
            default:
                if (this.enabled) {
                    BrowserViewModel browserViewModel = this.state;
                    MutableStateFlow flow;
                    Object value;
                    do {
                        flow = browserViewModel.getTrashStateFlow();
                        value = flow.getValue();
                    } while (!flow.compareAndSet(value, ((TrashState) value).copy(((TrashState) value).getEntries(), java.util.Collections.emptySet(), ((TrashState) value).isLoading(), ((TrashState) value).getError())));
                } else {
                    this.onClick.invoke();
                }
                return Unit.INSTANCE;
        }
    }
}
