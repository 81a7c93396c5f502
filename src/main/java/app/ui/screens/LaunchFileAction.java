/*
 * Captures a file, a coroutine scope, a snackbar host, two strings and a context so that a later
 * no-argument call can start work on that file. On invoke it reads the file's path at that moment.
 * It then hands a new ConnectionTestSnackbarJob, built from the captured values, to
 * BrowserActions.launchPin on the captured scope.
 */
package app.ui.screens;

import android.content.Context;

import androidx.compose.material3.SnackbarHostState;

import com.zenletor.data.model.FileItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LaunchFileAction implements Function0 {
    public final FileItem file;
    public final kotlinx.coroutines.CoroutineScope scope;
    public final SnackbarHostState snackbarHostState;
    public final String title;
    public final String message;
    public final Context context;

    public LaunchFileAction(FileItem file, kotlinx.coroutines.CoroutineScope scope, SnackbarHostState snackbarHostState, String title, String message, Context context) {
        this.file = file;
        this.scope = scope;
        this.snackbarHostState = snackbarHostState;
        this.title = title;
        this.message = message;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        String path = file.getPath();
        BrowserActions.launchPin(scope, new ConnectionTestSnackbarJob(snackbarHostState, title, message, context, path));
        return Unit.INSTANCE;
    }
}
