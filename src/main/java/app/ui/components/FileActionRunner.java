/*
 * Click action with two modes set by the constructor. The ten-state form (switching_field 0)
 * builds a FileActionCoroutine from the two named states, the context and six more states, and
 * passes it with the scope to N1.A_2.t. The list form (switching_field 1) first clears the
 * row-open flag, then takes an item from the selection list through o1.r_2.R0 and opens the file
 * menu for it only if one comes back. The six slot fields hold different types in each mode and
 * are cast back to match.
 */
package app.ui.components;

import android.content.Context;

import androidx.compose.material3.SnackbarHostState;
import androidx.compose.runtime.MutableState;

import com.zenletor.data.model.FileItem;

import app.browse.BrowserViewModel;
import app.ui.screens.BrowserActions;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

import java.util.List;

public final class FileActionRunner implements Function0 {
    public final Object slot1;
    public final Object slot2;
    public final Object slot3;
    public final Object slot4;
    public final Object slot5;
    public final Object slot6;
    public final Context context;
    public final CoroutineScope scope;
    public final MutableState state;
    public final int switching_field;
    public final MutableState messageState;

    /**
     * In this form slot1 to slot6 hold MutableStates, which are cast back in the same order when
     * the coroutine is built.
     */
    public FileActionRunner(CoroutineScope coroutineScope, MutableState mutableState, MutableState mutableState2, Context context, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, MutableState mutableState6, MutableState mutableState7, MutableState mutableState8) {
        this.switching_field = 0;
        this.scope = coroutineScope;
        this.state = mutableState;
        this.messageState = mutableState2;
        this.context = context;
        this.slot1 = mutableState3;
        this.slot2 = mutableState4;
        this.slot3 = mutableState5;
        this.slot4 = mutableState6;
        this.slot5 = mutableState7;
        this.slot6 = mutableState8;
    }

    /**
     * In this form slot1 holds the item list, slot2 the view model, slot3 the callback, slot4 the
     * snackbar host, and slot5 and slot6 the two strings.
     */
    public FileActionRunner(List<FileItem> selectedItems, MutableState rowOpen, Context context, CoroutineScope scope, BrowserViewModel viewModel, Function1 callback, SnackbarHostState snackbarHostState, String firstText, String secondText, MutableState message) {
        this.switching_field = 1;
        this.slot1 = selectedItems;
        this.state = rowOpen;
        this.context = context;
        this.scope = scope;
        this.slot2 = viewModel;
        this.slot3 = callback;
        this.slot4 = snackbarHostState;
        this.slot5 = firstText;
        this.slot6 = secondText;
        this.messageState = message;
    }

    @Override
    public final Object invoke() {
        switch (this.switching_field) {
            case 0:
                N1.A_2.t(this.scope, null, null, new FileActionCoroutine(this.state, this.messageState, this.context, (MutableState) this.slot1, (MutableState) this.slot2, (MutableState) this.slot3, (MutableState) this.slot4, (MutableState) this.slot5, (MutableState) this.slot6, null), 3);
                return Unit.INSTANCE;
            default:
                // The flag is cleared before the lookup, so it ends false even when no item comes
                // back.
                BrowserActions.setFlagValue(this.state, false);
                FileItem item = (FileItem) o1.r_2.R0((List) this.slot1);
                if (item != null) {
                    // The final true argument and the messageState are passed through unchanged to
                    // showFileMenu along with the item.
                    BrowserActions.showFileMenu(this.context, scope, (BrowserViewModel) this.slot2, (Function1) this.slot3, (SnackbarHostState) this.slot4, (String) this.slot5, (String) this.slot6, this.messageState, item, true);
                }
                return Unit.INSTANCE;
        }
    }
}
