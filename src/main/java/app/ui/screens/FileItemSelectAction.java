/*
 * Toggles whether one file entry is selected, with haptic feedback, when invoked. It captures the
 * entry, the feedback, the view model and the browse state, and passes the entry's path to
 * BrowserActions.toggleSelection.
 */
package app.ui.screens;

import androidx.compose.runtime.State;
import androidx.compose.ui.hapticfeedback.HapticFeedback;

import com.zenletor.data.model.FileItem;

import kotlin.Unit;

import app.browse.BrowserViewModel;

public final class FileItemSelectAction implements kotlin.jvm.functions.Function0 {
    public final BrowserViewModel $browser;
    public final State $browseState;
    public final FileItem $item;
    /**
     * Haptic feedback used by the toggle.
     */
    public final HapticFeedback $this_LifecycleEventEffect;
    /**
     * Case selector chosen at construction. Both arms below do the same toggle.
     */
    public final int kind;

    public FileItemSelectAction(FileItem fileItem, HapticFeedback hapticFeedback, BrowserViewModel browserViewModel, State state, int kind) {
        this.kind = kind;
        this.$item = fileItem;
        this.$this_LifecycleEventEffect = hapticFeedback;
        this.$browser = browserViewModel;
        this.$browseState = state;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                // The path is read at call time, so it reflects the captured item as it is then.
                String path = this.$item.getPath();
                // Repeated calls alternate, because each call toggles the current selection.
                BrowserActions.toggleSelection(this.$this_LifecycleEventEffect, this.$browser, this.$browseState, path);
                return Unit.INSTANCE;
            }
            default: {
                String path = this.$item.getPath();
                BrowserActions.toggleSelection(this.$this_LifecycleEventEffect, this.$browser, this.$browseState, path);
                return Unit.INSTANCE;
            }
        }
    }
}
