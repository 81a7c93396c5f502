/*
 * Callback with two shapes: one built around a FileItem, the other around a State holding
 * BrowseState. On invoke it lowers the progress state through a BrowserActions helper and takes a
 * path from whichever source was captured. It then launches a ConnectionTestSnackbarJob on the
 * captured coroutine scope, giving it the snackbar host, two captured strings, the context and
 * that path.
 */
package app.ui.screens;

import android.content.Context;

import androidx.compose.material3.SnackbarHostState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.zenletor.data.model.BrowseState;
import com.zenletor.data.model.FileItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LaunchBrowseAction implements Function0 {
  // 0: path comes from a FileItem, 1: path comes from the browse state
  public final int kind;

  /**
   * The same MutableState is written by both branches, through different helpers.
   */
  public final MutableState<Boolean> $progressState;

  public final String $dispatched;

  public final String $noHandler;

  public final Context $context;

  public final SnackbarHostState $snackbarHostState;

  /**
   * The scope passed to launchPin, so the job's lifetime follows this scope.
   */
  public final kotlinx.coroutines.CoroutineScope $scope;

  // a FileItem when kind is 0, a State holding BrowseState otherwise
  public final Object $item;

  /**
   * Browse-state constructor. It sets kind 1, so the path is read from the state when invoke runs,
   * not when the action is built.
   */
  public LaunchBrowseAction(MutableState<Boolean> progressStateArg,

                            State browseStateArg,

                            kotlinx.coroutines.CoroutineScope scopeArg,

                            SnackbarHostState snackbarHostState,

                            String dispatchedArg,

                            String noHandlerArg,

                            Context contextArg) {

    this.kind = 1;

    this.$progressState = progressStateArg;

    this.$item = browseStateArg;

    this.$scope = scopeArg;

    this.$snackbarHostState = snackbarHostState;

    this.$dispatched = dispatchedArg;

    this.$noHandler = noHandlerArg;

    this.$context = contextArg;

  }

  /**
   * FileItem constructor. It sets kind 0, and the path comes from this item each time invoke runs.
   */
  public LaunchBrowseAction(FileItem item,

                            MutableState<Boolean> progressStateArg,

                            kotlinx.coroutines.CoroutineScope scopeArg,

                            SnackbarHostState snackbarHostState,

                            String dispatchedArg,

                            String noHandlerArg,

                            Context contextArg) {

    this.kind = 0;

    this.$progressState = progressStateArg;

    this.$dispatched = dispatchedArg;

    this.$noHandler = noHandlerArg;

    this.$context = contextArg;

    this.$snackbarHostState = snackbarHostState;

    this.$scope = scopeArg;

    this.$item = item;

  }



  public final Object invoke() {

    // Branches differ only in how the progress state is lowered and where the path comes from. The
    // job is built the same way in both.
    switch (this.kind) {

      case 0: {

        // Kind 0 lowers the flag with setFlag, while the other branch calls setLoading on the same
        // field.
        BrowserActions.setFlag((MutableState) this.$progressState, false);

        // The state write comes before launchPin, so the flag is set before the job is started.
        BrowserActions.launchPin(this.$scope, new ConnectionTestSnackbarJob(this.$snackbarHostState, this.$dispatched, this.$noHandler, this.$context, ((FileItem) this.$item).getPath()));

        return Unit.INSTANCE;

      }

      // Every kind other than 0 lands here, and only the browse-state constructor produces such a
      // kind.
      default: {

        BrowserActions.setLoading((MutableState) this.$progressState, false);

        // The casts assume the State holds a BrowseState. Any other value type fails here with
        // ClassCastException before any job starts.
        String currentPath = ((BrowseState) ((State) this.$item).getValue()).getCurrentPath();

        BrowserActions.launchPin(this.$scope, new ConnectionTestSnackbarJob(this.$snackbarHostState, this.$dispatched, this.$noHandler, this.$context, currentPath));

        return Unit.INSTANCE;

      }

    }

  }

}
