/*
 * Draws an edit icon for one remote connection. The description is formatted with the connection's
 * name, and the tint is the theme's on-surface-variant color. One instance is created per
 * connection card. The runtime invokes it with a composer and change flags that may let it skip.
 */
package app.ui.screens;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.EditKt;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.StringResources_androidKt;

import com.zenletor.R;
import com.zenletor.data.model.RemoteConnection;

import kotlin.Unit;

public final class ConnectionEditIcon implements ComposeLambdas.ItemCallback {
    /**
     * Connection whose name appears in the accessible description. It is fixed at construction.
     */
    public final RemoteConnection $connection;

    public ConnectionEditIcon(RemoteConnection remoteConnection) {
        this.$connection = remoteConnection;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // Draws unless the flags mask to exactly 2 while the composer is skipping. For example,
        // changed=2 during a skipping pass leaves the icon untouched.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                // Only starts a trace event if tracing is running, and closes it after the icon
                // under the same check.
                ComposerKt.traceEventStart(-1935782248, changed, -1, "com.zenletor.ui.screens.ConnectionCard.<anonymous>.<anonymous>.<anonymous> (ConnectionsScreen.kt:247)");
            }
            // Reads the current colour scheme through the composer, so a theme switch recolours
            // the icon on recomposition. Like the delete icon, it supplies an explicit colour and
            // the final flag 4.
            ScreenCompose.Icon(EditKt.getEdit(Icons.Filled.INSTANCE), StringResources_androidKt.stringResource(R.string.cd_edit_client, new Object[]{this.$connection.getName()}, composer, 0), null, ScreenCompose.getOnSurfaceVariant(MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable)), composer, 0, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
