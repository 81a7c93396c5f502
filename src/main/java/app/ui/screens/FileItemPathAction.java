/*
 * Starts a delete confirmation for one file entry when invoked. It captures the entry, the view
 * model, a coroutine scope, the browse state, the dialog texts and the snackbar host, then
 * forwards them with the entry's path to BrowserActions.confirmDelete.
 */
package app.ui.screens;

import androidx.compose.material3.SnackbarHostState;
import androidx.compose.runtime.State;

import com.zenletor.data.model.FileItem;

import app.browse.BrowserViewModel;

import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;

public final class FileItemPathAction implements kotlin.jvm.functions.Function0 {
    public final BrowserViewModel $browser;
    public final State $browseState;
    /**
     * Message shown with the dialog title during the confirmation.
     */
    public final String $dialogMessage;
    public final String $dialogTitle;
    public final FileItem $item;
    public final CoroutineScope $scope;
    public final SnackbarHostState $snackbarHostState;

    public FileItemPathAction(FileItem fileItem, BrowserViewModel browserViewModel, CoroutineScope coroutineScope, State state, String dialogTitle, SnackbarHostState snackbarHostState, String dialogMessage) {
        this.$item = fileItem;
        this.$browser = browserViewModel;
        this.$scope = coroutineScope;
        this.$browseState = state;
        this.$dialogTitle = dialogTitle;
        this.$snackbarHostState = snackbarHostState;
        this.$dialogMessage = dialogMessage;
    }

    @Override
    public final Object invoke() {
        // Only the path is passed on, not the item, so the confirmation works on the path string
        // alone.
        String path = this.$item.getPath();
        SnackbarHostState snackbarHostState = this.$snackbarHostState;
        String dialogMessage = this.$dialogMessage;
        // The argument order interleaves the title, the snackbar host and the message. A swap here
        // would show the wrong text without any compile error.
        BrowserActions.confirmDelete(this.$browser, this.$scope, this.$browseState, this.$dialogTitle, snackbarHostState, dialogMessage, path);
        return Unit.INSTANCE;
    }
}
