/*
 * Confirm-click handler for the connection form. When the captured BrowserListItemsLambda is
 * non-null it only sets nameState to true. Otherwise it assembles a connection with
 * ConnectionHelper.buildConnection and passes the result to onConnect. The state objects
 * themselves are captured, so whatever buildConnection reads from them is read when the click
 * happens, not when this object is built.
 */
package app.ui.components;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import com.zenletor.data.model.RemoteConnection;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ConnectionConfirmAction implements Function0 {
    public final BrowserListItemsLambda validated;
    public final RemoteConnection val$connection;
    public final Context val$context;
    public final MutableState val$hostState;
    public final MutableState val$keepAliveState;
    public final MutableState val$keyState;
    public final MutableState val$nameState;
    public final Function1 val$onConnect;
    public final MutableState val$passphraseState;
    public final MutableState val$passwordState;
    public final MutableState val$pathState;
    public final MutableState val$portState;
    public final MutableState val$proxyState;
    public final MutableState val$sftpState;
    public final MutableState val$timeoutState;
    public final MutableState val$userState;

    /**
     * Takes the original connection and the form states, and the last argument decides which
     * branch invoke takes.
     */
    public ConnectionConfirmAction(Function1 onConnect, Context context, MutableState nameState, MutableState hostState, MutableState portState, MutableState userState, MutableState passwordState, MutableState keyState, MutableState pathState, MutableState timeoutState, MutableState keepAliveState, MutableState proxyState, MutableState sftpState, MutableState passphraseState, RemoteConnection connection, BrowserListItemsLambda browserListItemsLambda) {
        this.validated = browserListItemsLambda;
        this.val$onConnect = onConnect;
        this.val$nameState = nameState;
        this.val$connection = connection;
        this.val$hostState = hostState;
        this.val$context = context;
        this.val$portState = portState;
        this.val$userState = userState;
        this.val$passwordState = passwordState;
        this.val$keyState = keyState;
        this.val$pathState = pathState;
        this.val$timeoutState = timeoutState;
        this.val$keepAliveState = keepAliveState;
        this.val$proxyState = proxyState;
        this.val$sftpState = sftpState;
        this.val$passphraseState = passphraseState;
    }

    @Override
    public final Object invoke() {
        // A non-null validated blocks the connect call entirely: nameState is set true instead and
        // nothing is built.
        if (this.validated != null) {
            this.val$nameState.setValue(Boolean.TRUE);
        } else {
            MutableState mutableState = this.val$portState;
            MutableState mutableState2 = this.val$userState;
            MutableState mutableState3 = this.val$passwordState;
            MutableState mutableState4 = this.val$keyState;
            MutableState mutableState5 = this.val$sftpState;
            MutableState mutableState6 = this.val$passphraseState;
            // nameState is not among these arguments. The original connection goes first, along
            // with host, context and the remaining states, and whatever buildConnection returns is
            // handed straight to onConnect.
            this.val$onConnect.invoke(ConnectionHelper.buildConnection(this.val$connection, this.val$hostState, this.val$context, mutableState, mutableState2, mutableState3, mutableState4, this.val$pathState, this.val$timeoutState, this.val$keepAliveState, this.val$proxyState, mutableState5, mutableState6));
        }
        return Unit.INSTANCE;
    }
}
