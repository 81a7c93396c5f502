/*
 * Draws a delete icon for one remote connection. Its description names that connection, and its
 * tint is the theme's error color. Each card builds its own instance around the connection it
 * shows. Invocation follows the usual composer-and-flags skip check.
 */
package app.ui.screens;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.DeleteKt;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.StringResources_androidKt;

import com.zenletor.R;
import com.zenletor.data.model.RemoteConnection;

import kotlin.Unit;

public final class ConnectionDeleteIcon implements ComposeLambdas.ItemCallback {
    /**
     * Captured connection, read for its name every time the icon draws. It is set once in the
     * constructor.
     */
    public final RemoteConnection $connection;

    public ConnectionDeleteIcon(RemoteConnection remoteConnection) {
        this.$connection = remoteConnection;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // Skips only when the flags mask to 2 and the composer is skipping. Any other combination
        // rebuilds the icon from the connection.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                // Tracing is optional and fires only when a trace is already in progress.
                ComposerKt.traceEventStart(204623169, changed, -1, "com.zenletor.ui.screens.ConnectionCard.<anonymous>.<anonymous>.<anonymous> (ConnectionsScreen.kt:254)");
            }
            // Formats the delete description with the connection's name as its single argument. It
            // passes a colour taken from the current MaterialTheme scheme instead of 0L, along
            // with a final flag value that differs from the plain icons.
            ScreenCompose.Icon(DeleteKt.getDelete(Icons.Filled.INSTANCE), StringResources_androidKt.stringResource(R.string.cd_delete_client, new Object[]{this.$connection.getName()}, composer, 0), null, ScreenCompose.getError(MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable)), composer, 0, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
