/*
 * Back-stack entry of a DialogNavigator holding dialog content plus five ComposableFunction1
 * slots, which stay null until DialogSlotSpec.buildEntry copies its own slots in.
 */
package app.ui.browse;

import androidx.compose.runtime.internal.ComposableLambda;

import app.compose.ComposableFunction1;
import app.ftp.cache.NavBackStackEntry;

public final class DialogSlotNode extends NavBackStackEntry {
    public final ComposableLambda content;
    public ComposableFunction1 firstSlot;
    public ComposableFunction1 secondSlot;
    public ComposableFunction1 thirdSlot;
    public ComposableFunction1 fourthSlot;
    public ComposableFunction1 fifthSlot;

    public DialogSlotNode(DialogNavigator navigator, ComposableLambda content) {
        super(navigator);
        this.content = content;
    }
}
