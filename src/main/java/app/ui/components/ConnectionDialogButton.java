/*
 * Composable content for the connection dialog's confirm button. Each time it is composed, it
 * either skips, when the flags say nothing changed and the composer allows skipping, or remembers
 * a ConnectionConfirmAction and renders a TextButton that runs it. The button is enabled only
 * while the form reports neither a host error nor a port error. The remembered action is rebuilt
 * only when validated, onConnect, connection or context change, so changes to the state objects
 * alone do not rebuild it.
 */
package app.ui.components;

import android.content.Context;

import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;

import com.zenletor.data.model.RemoteConnection;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ConnectionDialogButton implements Function2 {
    public final RemoteConnection $connection;
    public final Context $context;
    public final ConnectionFormValidation $form;
    public final MutableState $hostState;
    public final MutableState $keepAliveState;
    public final MutableState $keyState;
    public final MutableState $nameState;
    public final Function1 $onConnect;
    public final MutableState $passphraseState;
    public final MutableState $passwordState;
    public final MutableState $pathState;
    public final MutableState $portState;
    public final MutableState $proxyState;
    public final MutableState $sftpState;
    public final MutableState $timeoutState;
    public final MutableState $userState;
    public final BrowserListItemsLambda $validated;

    public ConnectionDialogButton(BrowserListItemsLambda browserListItemsLambda, Function1 callback, RemoteConnection remoteConnection, Context context, ConnectionFormValidation connectionFormValidation, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, MutableState mutableState6, MutableState mutableState7, MutableState mutableState8, MutableState mutableState9, MutableState mutableState10, MutableState mutableState11, MutableState mutableState12, MutableState mutableState13) {
        this.$validated = browserListItemsLambda;
        this.$onConnect = callback;
        this.$connection = remoteConnection;
        this.$context = context;
        this.$form = connectionFormValidation;
        this.$nameState = mutableState2;
        this.$hostState = mutableState3;
        this.$portState = mutableState4;
        this.$userState = mutableState5;
        this.$passwordState = mutableState6;
        this.$keyState = mutableState7;
        this.$pathState = mutableState8;
        this.$timeoutState = mutableState9;
        this.$keepAliveState = mutableState10;
        this.$proxyState = mutableState11;
        this.$sftpState = mutableState12;
        this.$passphraseState = mutableState13;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // The lowest two bits equal to 2 mean no parameter changed. When the composer also allows
        // skipping, the whole group is skipped and the previous output is kept.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // The tracing calls are paired: traceEventStart here and traceEventEnd after the
            // button, both only while a trace is in progress.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1611083251, intValue, -1,
                        "com.zenletor.ui.components.ConnectionDialog.<anonymous> (Dialogs.kt:444)");
            }
            composer.startReplaceGroup(-2006854678);
            // The non-short-circuit | makes every changed and changedInstance call run. Each
            // records its value in the composer's slot table, so skipping one would misalign the
            // slots on the next pass.
            boolean changed = composer.changedInstance(this.$validated) | composer.changed(this.$onConnect) | composer.changed(this.$connection) | composer.changedInstance(this.$context);
            Object rememberedValue = composer.rememberedValue();
            Object obj3 = Composer.Companion.getEmpty();
            // The check against the empty sentinel covers the first composition, when nothing is
            // remembered yet, so the action is built even if no key changed.
            if (changed || rememberedValue == obj3) {
                rememberedValue = new ConnectionConfirmAction(this.$onConnect, this.$context, this.$nameState, this.$hostState, this.$portState, this.$userState, this.$passwordState, this.$keyState, this.$pathState, this.$timeoutState, this.$keepAliveState, this.$proxyState, this.$sftpState, this.$passphraseState, this.$connection, this.$validated);
                composer.updateRememberedValue(rememberedValue);
            }
            composer.endReplaceGroup();
            // Enabled is recomputed from the form on every composition, unlike the remembered
            // click handler.
            ButtonKt.TextButton((Function0) rememberedValue, null, this.$form.hostErrorRes == null && this.$form.portErrorRes == null, null, null, null, null, null, null, ButtonStyle.connect, composer, 805306368, 506);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
