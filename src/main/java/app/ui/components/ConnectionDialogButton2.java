/*
 * Emits the connection dialog's confirm text button as composable content. On a pass that is not
 * skipped, it fetches or builds the click action, a ConnectionDialogButton2Action holding the
 * callback, connection, context and the twelve MutableState holders themselves rather than their
 * current values. It then hands that action to TextButton with a remembered label built from
 * CopyClickHandler over connectAction.
 */
package app.ui.components;

import android.content.Context;

import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.zenletor.data.model.RemoteConnection;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ConnectionDialogButton2 implements Function2 {

    /**
     * onResult, connection and context are the only keys checked before the cached action is
     * reused. The state fields go into the action but are never compared, so new holders take
     * effect only after a key changes.
     */
    public final Function1 onResult;
    public final MutableState hostState;
    public final MutableState portState;
    public final MutableState usernameState;
    public final MutableState passwordState;
    public final MutableState remotePathState;
    public final MutableState keyPathState;
    public final MutableState timeoutState;
    public final MutableState flagState;
    public final MutableState errorState;
    public final MutableState busyState;
    public final MutableState visibleState;
    public final MutableState selectedState;
    public final RemoteConnection connection;
    public final Context context;
    /**
     * Wrapped in CopyClickHandler with index 0 to supply the button's label content, and not read
     * anywhere else here.
     */
    public final BrowserListItemsLambda connectAction;

    public ConnectionDialogButton2(Function1 onResult, Context context, MutableState hostState, MutableState portState,
                                   MutableState usernameState, MutableState passwordState, MutableState remotePathState,
                                   MutableState keyPathState, MutableState timeoutState, MutableState flagState, MutableState errorState,
                                   MutableState busyState, MutableState visibleState, MutableState selectedState,
                                   RemoteConnection connection, BrowserListItemsLambda connectAction) {
        this.onResult = onResult;
        this.connection = connection;
        this.context = context;
        this.hostState = hostState;
        this.portState = portState;
        this.usernameState = usernameState;
        this.passwordState = passwordState;
        this.remotePathState = remotePathState;
        this.keyPathState = keyPathState;
        this.timeoutState = timeoutState;
        this.flagState = flagState;
        this.errorState = errorState;
        this.busyState = busyState;
        this.visibleState = visibleState;
        this.selectedState = selectedState;
        this.connectAction = connectAction;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer composer0 = (Composer) composer;
        int flags = ((Number)changed).intValue();
        // Skips everything, including the remember lookup, when the low two bits of changed equal
        // 2 and the composer allows skipping. For example, changed 6 gives 6 & 3 = 2.
        if ((flags & 3) == 2 && composer0.getSkipping()) {
            composer0.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(455299560, flags, -1, "com.zenletor.ui.components.ConnectionDialog.<anonymous> (Dialogs.kt:467)");
            }

            // The click action is remembered and rebuilt only when the callback, connection or context changes.
            composer0.startReplaceGroup(-2006826840);
            // Uses | instead of || so all three change checks run on every pass. Each check reads
            // a composition slot, and short-circuiting would shift the slot order between
            // compositions.
            boolean invalid0 = composer0.changed(onResult) | composer0.changed(connection) | composer0.changedInstance(context);
            Object nextSlot0 = composer0.rememberedValue();
            Object onClick;
            // An empty slot means nothing is remembered yet, as on first composition, so the
            // action is built even when no key changed.
            if (invalid0 || nextSlot0 == Composer.Companion.getEmpty()) {
                MutableState visibleState = this.visibleState;
                MutableState hostState = this.hostState;
                MutableState usernameState = this.usernameState;
                MutableState passwordState = this.passwordState;
                MutableState remotePathState = this.remotePathState;
                MutableState keyPathState = this.keyPathState;
                MutableState errorState = this.errorState;
                MutableState busyState = this.busyState;
                Function1 onResult = this.onResult;
                RemoteConnection connection = this.connection;
                MutableState portState = this.portState;
                Context context = this.context;
                MutableState timeoutState = this.timeoutState;
                MutableState flagState = this.flagState;
                MutableState selectedState = this.selectedState;
                // The constructor argument order differs from the field order, so match arguments
                // by name when editing this call.
                onClick = new ConnectionDialogButton2Action(onResult, hostState, connection, portState,
                        context, usernameState, passwordState, remotePathState, keyPathState, timeoutState,
                        flagState, errorState, busyState, visibleState, selectedState);
                // Stores the action so later passes with unchanged keys reuse this exact instance,
                // keeping the button's onClick stable.
                composer0.updateRememberedValue(onClick);
            } else {
                onClick = nextSlot0;
            }
            // Closes the group opened by startReplaceGroup on both branches. Dropping it would
            // leave the group structure unbalanced.
            composer0.endReplaceGroup();

            // The label lambda is remembered under its own key and rebuilt around connectAction on
            // each pass while keeping one slot. The remaining arguments match the other confirm
            // buttons in this package.
            ButtonKt.TextButton((Function0) onClick, null, false, null, null, null, null, null, null,
                    ComposableLambdaKt.rememberComposableLambda(-449846901, true,
                    new CopyClickHandler(connectAction, 0), composer0, 54), composer0, 805306368, 510);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }

        return Unit.INSTANCE;
    }
}
