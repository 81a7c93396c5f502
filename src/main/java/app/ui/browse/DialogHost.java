/*
 * Back-stack entry for an ItemNavigator that carries a dialog's composable content together with
 * dialog window properties fixed at construction.
 */
package app.ui.browse;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.window.DialogProperties;

import app.ftp.cache.DialogContent;
import app.ftp.cache.NavBackStackEntry;

public final class DialogHost extends NavBackStackEntry implements DialogContent {

    public final DialogProperties properties;
    public final ComposableLambda content;

    public DialogHost(ItemNavigator owner, ComposableLambda content) {
        super(owner);
        // Every instance builds its own DialogProperties with the same constructor arguments, so
        // no two entries share one properties object.
        DialogProperties properties = new DialogProperties(false, false, false, 7, null);
        this.properties = properties;
        this.content = content;
    }
}
