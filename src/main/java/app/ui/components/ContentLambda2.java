/*
 * Bundles one of eleven composable calls with its two arguments and a changed-flags value so the
 * call can be run later as a function of (Composer, int). The branch number, fixed when the object
 * is built, decides which composable invoke calls. invoke casts arg1 and arg2 to that composable's
 * parameter types, and every branch passes on the stored flags with the lowest bit forced on. The
 * three-argument constructor builds branch 9 and stores its two callbacks in swapped slots.
 */
package app.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.zenletor.data.model.Bookmark;
import com.zenletor.data.model.ConnectionProtocol;
import com.zenletor.data.model.FileItem;
import com.zenletor.data.model.RemoteConnection;

import app.archive.ArchiveReport;
import app.browse.BrowserViewModel;
import app.browse.ConflictRequest;
import app.compat.AppHelpers;
import app.compat.CompatHelpers;
import app.helpers.AppUtils;
import app.ui.screens.BrowserActions;
import app.ui.screens.OperationResultContentKt;
import app.ui.screens.TrashScreens;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ContentLambda2 implements Function2 {
    /**
     * Chooses the composable in invoke. The values 0 to 9 each have their own case, and any other
     * value, such as 10 or -1, falls to the trash screen in the default case.
     */
    public final int branch;
    public final Object arg1;
    public final Object arg2;
    /**
     * Changed flags taken from the caller. invoke ORs in the lowest bit on a copy before calling
     * updateChangedFlags, so this stored value never changes.
     */
    public final int changedBits;

    public ContentLambda2(int changedBits, int branch, Object arg1, Object arg2) {
        this.branch = branch;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.changedBits = changedBits;
    }

    /**
     * Shortcut for branch 9. The Function1 goes into arg1 and the Function0 into arg2, and case 9
     * swaps them back when it calls ConnectionPrompt, so the prompt gets action first and
     * callback2 second.
     */
    public ContentLambda2(int changedBits, Function0 action, Function1 callback2) {
        this.branch = 9;
        this.arg1 = callback2;
        this.arg2 = action;
        this.changedBits = changedBits;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The int argument is unboxed and then ignored; only the stored flags reach the
        // composable. A wrong argument type here, or in any of the arg casts below, throws
        // ClassCastException when invoke runs, not when the object is built.
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        switch (branch) {
            case 0:
                // Setting the lowest bit before updateChangedFlags makes Compose treat the call as
                // forced, so the target recomposes even if its arguments look unchanged. Every
                // branch repeats this step.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
                ArchiveReportDialogKt.ArchiveReportDialog((ArchiveReport) arg1, (Function0) arg2, composer, updateChangedFlags);
                return Unit.INSTANCE;
            case 1:
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
                CompatHelpers.audioToneMenuItems((FileItem) arg1, (Function2) arg2, composer, updateChangedFlags2);
                return Unit.INSTANCE;
            case 2:
                int updateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
                AppUtils.FileDetailsSheet((FileItem) arg1, (Function0) arg2, composer, updateChangedFlags3);
                return Unit.INSTANCE;
            case 3:
                int updateChangedFlags4 = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
                ProtocolSelector.ProtocolSelector((ConnectionProtocol) arg1, (Function1) arg2, composer, updateChangedFlags4);
                return Unit.INSTANCE;
            case 4:
                int updateChangedFlags5 = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
                // Unlike the other branches, the second argument here is cast to Integer rather
                // than to a callback.
                AppHelpers.SftpHostKeysButton((String) arg1, (Integer) arg2, composer, updateChangedFlags5);
                return Unit.INSTANCE;
            case 5:
                int updateChangedFlags6 = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
                TransferConflictDialog.TransferConflictDialog((ConflictRequest) arg1, (Function1) arg2, composer, updateChangedFlags6);
                return Unit.INSTANCE;
            case 6:
                int updateChangedFlags7 = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
                BrowserActions.RemoteConnectionItem((RemoteConnection) arg1, (Function1) arg2, composer, updateChangedFlags7);
                return Unit.INSTANCE;
            case 7:
                int updateChangedFlags8 = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
                BrowserActions.BookmarkItem((Bookmark) arg1, (Function1) arg2, composer, updateChangedFlags8);
                return Unit.INSTANCE;
            case 8:
                int updateChangedFlags9 = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
                OperationResultContentKt.ArchiveReportSummary((ArchiveReport) arg1, (Function1) arg2, composer, updateChangedFlags9);
                return Unit.INSTANCE;
            case 9:
                int updateChangedFlags10 = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
                // The slots are passed in reverse order, which undoes the swap made by the
                // three-argument constructor.
                app.ui.shared.ConnectionHelper.ConnectionPrompt((Function0) arg2, (Function1) arg1, composer, updateChangedFlags10);
                return Unit.INSTANCE;
            default:
                int updateChangedFlags11 = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
                // Reached for every branch value that no case above matches.
                TrashScreens.TrashScreen((BrowserViewModel) arg1, (Function0) arg2, composer, updateChangedFlags11);
                return Unit.INSTANCE;
        }
    }
}
