/*
 * Adapts three composable calls to a two-argument function of composer and change int, so each can
 * be re-run as a unit. switching_field picks the target: 0 shows a connection editor, 1 the host
 * keys dialog, and any other value the operation result content. Captured arguments sit in generic
 * fields and are cast back on each call, so the objects passed in must match the chosen case or
 * the cast throws ClassCastException. The incoming int is read and ignored, and the stored flags
 * are passed instead.
 */
package app.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.zenletor.data.model.RemoteConnection;

import app.browse.OperationResult;
import app.compat.AppHelpers;
import app.ui.screens.OperationResultContentKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import sftp.KnownHostsRepository;

public final class ComposableBridge implements Function2 {
    public final int $changed;
    public final int $changed1;
    public final int switching_field;
    public final Function0 val$onExtract;
    public final Object val$onNavigateAction;
    public final Object val$result;

    public ComposableBridge(Object obj, Function0 action, Function1 callback, int i, int i2, int i3) {
        this.switching_field = i3;
        this.val$result = obj;
        this.val$onExtract = action;
        this.val$onNavigateAction = callback;
        this.$changed1 = i;
        this.$changed = i2;
    }

    /**
     * Always builds case 1. Here $changed1 carries the dialog's own int argument and $changed the
     * composer change flags, the reverse of how cases 0 and 2 use them.
     */
    public ComposableBridge(String title, int flags, KnownHostsRepository repository, Function0 action, int changed) {
        this.switching_field = 1;
        this.val$result = title;
        this.$changed1 = flags;
        this.val$onNavigateAction = repository;
        this.val$onExtract = action;
        this.$changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.switching_field) {
            case 0:
                final Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                final Function1 callback = (Function1) this.val$onNavigateAction;
                int i = this.$changed;
                // For cases 0 and 2, $changed1 with its lowest bit set goes through
                // updateChangedFlags as the change flags, and $changed is passed unchanged as the
                // final int.
                ConnectionHelper.ConnectionEditor((RemoteConnection) this.val$result, this.val$onExtract, callback, composer, RecomposeScopeImplKt.updateChangedFlags(this.$changed1 | 1), i);
                return Unit.INSTANCE;
            case 1:
                final Composer composer2 = (Composer) obj;
                ((Number) obj2).intValue();
                final KnownHostsRepository knownHostsRepository = (KnownHostsRepository) this.val$onNavigateAction;
                final Function0 action = this.val$onExtract;
                int i2 = this.$changed;
                AppHelpers.SftpHostKeysDialog((String) this.val$result, this.$changed1, knownHostsRepository, action, composer2, RecomposeScopeImplKt.updateChangedFlags(i2 | 1));
                return Unit.INSTANCE;
            default:
                final Composer composer3 = (Composer) obj;
                ((Number) obj2).intValue();
                final Function1 callback2 = (Function1) this.val$onNavigateAction;
                int i3 = this.$changed;
                OperationResultContentKt.OperationResultContent((OperationResult) this.val$result, this.val$onExtract, callback2, composer3, RecomposeScopeImplKt.updateChangedFlags(this.$changed1 | 1), i3);
                return Unit.INSTANCE;
        }
    }
}
