/*
 * Navigation destination with a route for a DialogNavigator; it creates DialogSlotNode entries and
 * copies its five ComposableFunction1 slots into each entry it builds.
 */
package app.ui.browse;

import androidx.compose.runtime.internal.ComposableLambda;

import app.compose.ComposableFunction1;
import app.ftp.cache.NavBackStackEntry;
import app.ftp.cache.NavDestination;

public final class DialogSlotSpec extends NavDestination {
    public final DialogNavigator owner;
    public final ComposableLambda content;
    public ComposableFunction1 firstSlot;
    public ComposableFunction1 secondSlot;
    public ComposableFunction1 thirdSlot;
    public ComposableFunction1 fourthSlot;
    public ComposableFunction1 fifthSlot;

    public DialogSlotSpec(DialogNavigator navigator, String route, ComposableLambda content) {
        super(navigator, route);
        this.owner = navigator;
        this.content = content;
    }

    @Override
    public NavBackStackEntry createEntry() {
        return new DialogSlotNode(owner, content);
    }

    @Override
    public NavBackStackEntry buildEntry() {
        // The cast holds only if super.buildEntry returns the node made by createEntry; slots are
        // copied at build time, so a slot set on the spec later does not reach entries already
        // built.
        DialogSlotNode entry = (DialogSlotNode) super.buildEntry();
        entry.firstSlot = this.firstSlot;
        entry.secondSlot = this.secondSlot;
        entry.thirdSlot = this.thirdSlot;
        entry.fourthSlot = this.fourthSlot;
        entry.fifthSlot = this.fifthSlot;
        return entry;
    }
}
