/*
 * Composable content for a text button in the host keys dialog. It skips when the change flags and
 * the composer allow it. Otherwise it remembers a HostKeysAction built from all eight captured
 * values and renders a TextButton with that action as the click handler and
 * ButtonContents.hostKeysButton as its content. Every captured value is a remember key, so a
 * change to any of them builds a fresh action.
 */
package app.ui.components;

import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import sftp.KnownHostsRepository;

public final class SftpHostKeysButton implements Function2 {
    public final CoroutineScope hostKeysViewModel;
    public final MutableState dialogVisible;
    public final MutableState hostKeysText;
    public final MutableState hostKeysError;
    public final MutableState hostKeysLoading;
    /**
     * scope holds the KnownHostsRepository, and hostKeysViewModel holds the CoroutineScope; both
     * are passed on as they stand.
     */
    public final KnownHostsRepository scope;
    public final String hostKeysTitle;
    public final int hostKeysFlags;

    public SftpHostKeysButton(int hostKeysFlags, CoroutineScope hostKeysViewModel, KnownHostsRepository knownHostsRepo, MutableState dialogVisible, MutableState hostKeysText, MutableState hostKeysError, MutableState hostKeysLoading, String hostKeysTitle) {
        this.dialogVisible = dialogVisible;
        this.hostKeysViewModel = hostKeysViewModel;
        this.hostKeysText = hostKeysText;
        this.hostKeysError = hostKeysError;
        this.hostKeysLoading = hostKeysLoading;
        this.scope = knownHostsRepo;
        this.hostKeysTitle = hostKeysTitle;
        this.hostKeysFlags = hostKeysFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-745444469, intValue, -1,
                        "com.zenletor.ui.components.SftpHostKeysDialog.<anonymous> (SftpHostKeysDialog.kt:118)");
            }
            composer.startReplaceGroup(1206680070);
            // The bitwise | keeps every comparison running, so each key updates its slot on every
            // pass.
            boolean changed = composer.changed(this.dialogVisible) | composer.changedInstance(this.hostKeysViewModel) | composer.changed(this.hostKeysText) | composer.changed(this.hostKeysError) | composer.changed(this.hostKeysLoading) | composer.changedInstance(this.scope) | composer.changed(this.hostKeysTitle) | composer.changed(this.hostKeysFlags);
            Object rememberedValue = composer.rememberedValue();
            // The empty sentinel covers the first composition, when nothing has been remembered
            // yet.
            if (changed || rememberedValue == Composer.Companion.getEmpty()) {
                // The argument order is flags, hostKeysViewModel, scope, the four states, then the
                // title, which differs from this class's constructor order.
                rememberedValue = new HostKeysAction(this.hostKeysFlags, this.hostKeysViewModel, this.scope, this.dialogVisible, this.hostKeysText, this.hostKeysError, this.hostKeysLoading, this.hostKeysTitle);
                composer.updateRememberedValue(rememberedValue);
            }
            composer.endReplaceGroup();
            ButtonKt.TextButton((Function0) rememberedValue, null, false, null, null, null, null, null, null, ButtonContents.hostKeysButton, composer, 805306368, 510);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
