/*
 * Callback that closes a dialog and then runs BrowserActions.handlePathAction on a path; it comes
 * in two forms. With a FileItem (kind 0), it hides the item dialog and uses that file's path. With
 * a path State (kind 1), it hides the folder dialog, takes the current path from browseState, and
 * passes the extra State to handlePathAction in place of browseState. The view model, scope, tag,
 * snackbar host and message are forwarded unchanged in both forms.
 */
package app.ui.screens;

import androidx.compose.material3.SnackbarHostState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import app.browse.BrowserViewModel;

import com.zenletor.data.model.BrowseState;
import com.zenletor.data.model.FileItem;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PathNavigationAction implements Function0 {
    public final int kind;
    public final MutableState showDialog;
    public final State browseState;
    public final BrowserViewModel viewModel;
    public final CoroutineScope scope;
    /**
     * Holds the FileItem for kind 0 and the extra State for kind 1; invoke casts it by kind.
     */
    public final Object fileItem;
    public final String tag;
    public final SnackbarHostState snackbarHostState;
    public final String message;

    public PathNavigationAction(MutableState showDialog, State browseState, BrowserViewModel vm, CoroutineScope scope, State pathState, String currentLabel, SnackbarHostState snackbarHostState, String path) {
        kind = 1;
        this.showDialog = showDialog;
        this.browseState = browseState;
        this.viewModel = vm;
        this.scope = scope;
        this.fileItem = pathState;
        // In this form currentLabel is stored as tag and path as message. The navigated path comes
        // from browseState when the callback runs.
        this.tag = currentLabel;
        this.snackbarHostState = snackbarHostState;
        this.message = path;
    }

    public PathNavigationAction(FileItem fileItem, MutableState showDialog, BrowserViewModel vm, CoroutineScope scope, State browseState, String tag, SnackbarHostState snackbarHostState, String message) {
        kind = 0;
        this.fileItem = fileItem;
        this.showDialog = showDialog;
        this.viewModel = vm;
        this.scope = scope;
        this.browseState = browseState;
        this.tag = tag;
        this.snackbarHostState = snackbarHostState;
        this.message = message;
    }

    @java.lang.Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                BrowserActions.setItemDialogVisible(showDialog, false);
                String path = ((FileItem) fileItem).getPath();
                BrowserActions.handlePathAction(viewModel, scope, browseState, tag, snackbarHostState, message, path);
                return Unit.INSTANCE;
            default:
                BrowserActions.setFolderDialogVisible(showDialog, false);
                // The path is read at click time, so it reflects the folder shown then, not at
                // construction.
                String currentPath = ((BrowseState) browseState.getValue()).getCurrentPath();
                BrowserActions.handlePathAction(viewModel, scope, (State) fileItem, tag, snackbarHostState, message, currentPath);
                return Unit.INSTANCE;
        }
    }
}
