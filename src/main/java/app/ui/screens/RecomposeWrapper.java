/*
 * Invokes the root text editor dialog again with the arguments captured at its earlier call. The
 * incoming change flags are ignored in favour of the stored ones.
 */
package app.ui.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;

import app.browse.RootTextEditorState;
import app.compat.CompatHelpers;

// Recomposes the root text editor dialog with the captured arguments.
public final class RecomposeWrapper implements ComposeLambdas.ItemCallback {
    public final RootTextEditorState $screenState;
    public final ComposeLambdas.ComposeFunction0 $content;
    /**
     * Passed straight through as the dialog's last boolean argument.
     */
    public final boolean $contentReady;
    /**
     * Change flags from the original call, reused to build the flags for this pass.
     */
    public final int $dirtyHandles;
    public final ComposeLambdas.ComposeFunction0 $onDismissRequest;
    public final ComposeLambdas.ActionCallback $onValueChange;

    public RecomposeWrapper(RootTextEditorState rootTextEditorState, ComposeLambdas.ActionCallback actionCallback, ComposeLambdas.ComposeFunction0 content, ComposeLambdas.ComposeFunction0 onDismissRequest, boolean contentReady, int dirtyHandles) {
        this.$screenState = rootTextEditorState;
        this.$onValueChange = actionCallback;
        this.$content = content;
        this.$onDismissRequest = onDismissRequest;
        this.$contentReady = contentReady;
        this.$dirtyHandles = dirtyHandles;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // Sets bit 0 of the stored flags before updating them. For example, stored flags of 6
        // become 7 first.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$dirtyHandles | 1);
        // Arguments are passed in the order the dialog takes them, with the composer and flags
        // last.
        CompatHelpers.rootTextEditorDialog(this.$screenState, this.$onValueChange, this.$content, this.$onDismissRequest, this.$contentReady, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
