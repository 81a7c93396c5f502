/*
 * Shared composable lambdas for icons, each created once when the class is initialized and reused
 * by every caller. Each wraps a content block under its own fixed key with tracking off, since the
 * content never changes.
 */
package app.ui.screens;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableLambdaHolder {
    /**
     * CopyIconLambda and SettingsBackIconLambda have no getter; callers read these fields
     * directly.
     */
    public static final ComposableLambda CopyIconLambda = ComposableLambdaKt.composableLambdaInstance(2098800334, false, ComposableSingletonsN.copyIcon);
    public static final ComposableLambda ChevronRightIconLambda = ComposableLambdaKt.composableLambdaInstance(655619786, false, FileLambdas.chevronRightIcon);
    public static final ComposableLambda CancelIconLambda = ComposableLambdaKt.composableLambdaInstance(1277179374, false, FileLambdas.cancelIcon);
    public static final ComposableLambda SettingsBackIconLambda = ComposableLambdaKt.composableLambdaInstance(567503631, false, SettingsBackIcon.INSTANCE);
    public static final ComposableLambda HomeIconLambda = ComposableLambdaKt.composableLambdaInstance(147750835, false, FileLambdas.homeIcon);

    /**
     * Each getter returns the same object on every call, so comparisons by identity across
     * recompositions hold.
     */
    public static ComposableLambda getChevronRightIconLambda() {
        return ChevronRightIconLambda;
    }

    public static ComposableLambda getHomeIconLambda() {
        return HomeIconLambda;
    }

    public static ComposableLambda getCancelIconLambda() {
        return CancelIconLambda;
    }
}
