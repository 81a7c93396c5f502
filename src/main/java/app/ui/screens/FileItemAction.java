/*
 * Runs one of several item actions on a browser view model when a button is clicked, choosing the
 * action by the integer given at construction. Every branch clears or resets the shared state as
 * well as calling the view model.
 */
package app.ui.screens;

import androidx.compose.runtime.MutableState;

import com.zenletor.data.model.FileItem;

import app.browse.BrowserViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FileItemAction implements Function0 {
    /**
     * 0 shows properties, 1 and 2 both select the item's path, and any other value opens the file
     * with the system.
     */
    public final int action;
    public final BrowserViewModel browser;
    public final FileItem item;
    /**
     * Shared state owned by the caller; each branch writes to it, so it must be the same state the
     * enclosing UI reads.
     */
    public final MutableState state;

    public FileItemAction(BrowserViewModel browserViewModel, FileItem fileItem, MutableState mutableState, int i) {
        this.action = i;
        this.browser = browserViewModel;
        this.item = fileItem;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        // Only values 0 to 2 are built by FileItemButtons, so the default branch is reached only
        // through other callers.
        switch (action) {
            case 0:
                // Properties are requested before the state is cleared, while in cases 1 and 2 the
                // state is cleared first.
                this.browser.showFileProperties(this.item.getPath());
                this.state.setValue(null);
                return Unit.INSTANCE;
            case 1:
                this.state.setValue(null);
                this.browser.selectPath(this.item.getPath());
                return Unit.INSTANCE;
            case 2:
                this.state.setValue(null);
                // Same result as case 1; the two codes differ only in which button created the
                // action.
                this.browser.selectPath(this.item.getPath());
                return Unit.INSTANCE;
            default:
                // Unlike the other branches, this one resets the state through
                // BrowserActions.setFlag rather than writing null.
                BrowserActions.setFlag(this.state, false);
                this.browser.openFileWithSystem(this.item.getPath());
                return Unit.INSTANCE;
        }
    }
}
