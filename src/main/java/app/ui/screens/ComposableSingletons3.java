/*
 * Holds five composable lambdas, created once when the class is initialized. Each wraps a block
 * from another class under its own fixed key, so the same objects are reused on every composition.
 */
package app.ui.screens;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableSingletons3 {
    public static final ComposableLambda lambda1;

    public static final ComposableLambda lambda2;

    public static final ComposableLambda lambda3;

    public static final ComposableLambda lambda4;

    public static final ComposableLambda lambda5;

    static {
        // Passes false as the tracked argument. Each lambda has a distinct key, so each gets its
        // own group.
        lambda1 = ComposableLambdaKt.composableLambdaInstance(-512209457, false, ComposableSingletonsG.lambda1Block);
        lambda2 = ComposableLambdaKt.composableLambdaInstance(-1919935407, false, FileLambdas.lambda2Block);
        lambda3 = ComposableLambdaKt.composableLambdaInstance(-1777705004, false, FileLambdas.lambda3Block);
        lambda4 = ComposableLambdaKt.composableLambdaInstance(-178555946, false, FileLambdas.lambda4Block);
        lambda5 = ComposableLambdaKt.composableLambdaInstance(-1792861092, false, ComposableSingletonsN.lambda5Block);
    }
}
