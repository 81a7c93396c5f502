/*
 * Handles a tap on a file list entry by choosing among selection, picking, navigation, rename and
 * opening. It captures the browser view model, the Compose state holders and the UI services at
 * construction. When invoked, it reads the current browse state and hands the work to
 * BrowserActions or the view model.
 */
package app.ui.screens;

import android.content.Context;

import androidx.compose.material3.SnackbarHostState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.focus.FocusManager;
import androidx.compose.ui.hapticfeedback.HapticFeedback;

import com.zenletor.data.model.BrowseState;
import com.zenletor.data.model.FileItem;
import com.zenletor.data.model.FileSource;

import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;

import app.browse.BrowserViewModel;

public final class FileItemClickAction implements kotlin.jvm.functions.Function0 {
    public final State $browseState;
    public final BrowserViewModel $browser;
    public final Context $context;
    public final FileItem $item;
    public final CoroutineScope $scope;
    public final SnackbarHostState $snackbarHostState;
    public final MutableState $sourceState;
    /**
     * Haptic feedback handed to the selection toggle.
     */
    public final HapticFeedback $this_booleanClick;
    /**
     * Stored case selector. Both switch arms below run identical steps, so any value gives the
     * same behaviour.
     */
    public final int kind;
    public final boolean $isDirectoryOnly;
    /**
     * Passed to both the chooser and the opener, together with the message.
     */
    public final String $title;
    public final FocusManager $focusManager;
    public final MutableState $pendingRename;
    public final MutableState $selectedItem;
    public final State $chooserState;
    public final boolean $isSelectMode;
    public final String $message;
    public final kotlin.jvm.functions.Function1 $onAction;
    /**
     * Given to the opener just before the plain title.
     */
    public final String $title$inlined;

    public FileItemClickAction(boolean isSelectMode, FileItem fileItem, boolean isDirectoryOnly, BrowserViewModel browserViewModel, HapticFeedback hapticFeedback, State browseState, State chooserState, FocusManager focusManager, MutableState selectedItem, CoroutineScope coroutineScope, kotlin.jvm.functions.Function1 actionCallback, Context context, SnackbarHostState snackbarHostState, String title, String message, MutableState pendingRename, MutableState sourceState, String inlinedTitle, int kind) {
        this.kind = kind;
        this.$isSelectMode = isSelectMode;
        this.$item = fileItem;
        this.$isDirectoryOnly = isDirectoryOnly;
        this.$browser = browserViewModel;
        this.$this_booleanClick = hapticFeedback;
        this.$browseState = browseState;
        this.$chooserState = chooserState;
        this.$focusManager = focusManager;
        this.$selectedItem = selectedItem;
        this.$scope = coroutineScope;
        this.$onAction = actionCallback;
        this.$context = context;
        this.$snackbarHostState = snackbarHostState;
        this.$title = title;
        this.$message = message;
        this.$pendingRename = pendingRename;
        this.$sourceState = sourceState;
        this.$title$inlined = inlinedTitle;
    }

    @Override
    public final Object invoke() {
        // The checks are tried in order, so select mode wins over chooser mode, and chooser mode
        // wins over navigation.
        switch (this.kind) {
            case 0: {
                BrowserViewModel browserViewModel = this.$browser;
                FileItem fileItem = this.$item;
                State state = this.$browseState;
                if (this.$isSelectMode) {
                    // In select mode, a tap only toggles this path's selection.
                    BrowserActions.toggleSelection(this.$this_booleanClick, browserViewModel, state, fileItem.getPath());
                } else if (this.$isDirectoryOnly) {
                    // A directory-only chooser hands the whole item to the chooser flow, with its
                    // pending-rename and selected-item states.
                    BrowserActions.chooseFileItem(browserViewModel, this.$chooserState, this.$focusManager, this.$selectedItem, this.$scope, this.$onAction, this.$context, this.$snackbarHostState, this.$title, this.$message, this.$pendingRename, fileItem);
                } else {
                    if (fileItem.isDirectory()) {
                        String path = fileItem.getPath();
                        // Clears focus before navigating, so no field keeps focus across the
                        // directory change.
                        this.$focusManager.clearFocus(true);
                        browserViewModel.openDirectory(path);
                    } else {
                        // The browse source is read at tap time, not at construction. A file under
                        // a root or Shizuku source starts a rename instead of opening.
                        if (((BrowseState) state.getValue()).getSource() == FileSource.ROOT || ((BrowseState) state.getValue()).getSource() == FileSource.SHIZUKU) {
                            browserViewModel.startRename(fileItem);
                        } else {
                            // Local and SAF files are opened. A file from any other source matches
                            // no branch, and the tap does nothing.
                            if (((BrowseState) state.getValue()).getSource() == FileSource.LOCAL || ((BrowseState) state.getValue()).getSource() == FileSource.SAF) {
                                BrowserActions.openFileItem(this.$scope, this.$context, this.$sourceState, this.$snackbarHostState, this.$title$inlined, this.$title, this.$message, fileItem);
                            }
                        }
                    }
                }
                // Every path returns Unit, whichever action ran.
                return Unit.INSTANCE;
            }
            default: {
                BrowserViewModel browserViewModel = this.$browser;
                FileItem fileItem = this.$item;
                State state = this.$browseState;
                if (this.$isSelectMode) {
                    BrowserActions.toggleSelection(this.$this_booleanClick, browserViewModel, state, fileItem.getPath());
                } else if (this.$isDirectoryOnly) {
                    BrowserActions.chooseFileItem(browserViewModel, this.$chooserState, this.$focusManager, this.$selectedItem, this.$scope, this.$onAction, this.$context, this.$snackbarHostState, this.$title, this.$message, this.$pendingRename, fileItem);
                } else {
                    if (fileItem.isDirectory()) {
                        String path = fileItem.getPath();
                        this.$focusManager.clearFocus(true);
                        browserViewModel.openDirectory(path);
                    } else {
                        if (((BrowseState) state.getValue()).getSource() == FileSource.ROOT || ((BrowseState) state.getValue()).getSource() == FileSource.SHIZUKU) {
                            browserViewModel.startRename(fileItem);
                        } else {
                            if (((BrowseState) state.getValue()).getSource() == FileSource.LOCAL || ((BrowseState) state.getValue()).getSource() == FileSource.SAF) {
                                BrowserActions.openFileItem(this.$scope, this.$context, this.$sourceState, this.$snackbarHostState, this.$title$inlined, this.$title, this.$message, fileItem);
                            }
                        }
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }
}
