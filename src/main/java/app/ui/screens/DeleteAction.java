/*
 * Confirmation callback that passes the view model, the target host and the pending-delete state
 * to BrowserActions.performDelete. It picks DeleteMode.TRASH or DeleteMode.PERMANENT from a kind
 * fixed at construction.
 */
package app.ui.screens;

import androidx.compose.runtime.MutableState;

import app.browse.BrowserViewModel;
import app.browse.DeleteMode;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DeleteAction implements Function0 {
  // 0 moves to trash, any other value deletes permanently
  public final int kind;

  public final BrowserViewModel $viewModel;

  public final MutableState<FileActionTargets> $pendingDelete;

  /**
   * These are the targets handed to performDelete. They are held apart from the pending state,
   * whose value can change after this action is built.
   */
  public final FileActionTargets $host;

  public DeleteAction(BrowserViewModel $viewModel,

                      FileActionTargets $host,

                      MutableState<FileActionTargets> $pendingDelete,

                      int kind) {

    this.kind = kind;

    this.$viewModel = $viewModel;

    this.$host = $host;

    this.$pendingDelete = $pendingDelete;

  }



  public final Object invoke() {

    // The mode is chosen when invoke runs. Each branch makes exactly one performDelete call and
    // returns Unit.
    switch (this.kind) {

      case 0:

        BrowserActions.performDelete(this.$viewModel, this.$host, this.$pendingDelete, DeleteMode.TRASH);

        return Unit.INSTANCE;

      case 1:

        BrowserActions.performDelete(this.$viewModel, this.$host, this.$pendingDelete, DeleteMode.PERMANENT);

        return Unit.INSTANCE;

      // Any kind other than 0 or 1, negatives included, takes the permanent path. For example,
      // kind 7 behaves like kind 1.
      default:

        BrowserActions.performDelete(this.$viewModel, this.$host, this.$pendingDelete, DeleteMode.PERMANENT);

        return Unit.INSTANCE;

    }

  }

}
