/*
 * Keeps two composable lambdas wrapping ComposableSingletonsG.lambdaD and lambdaE. Each is created
 * once at class initialization under a fixed key, so every caller shares the same instance.
 */
package app.ui.screens;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class SecondaryLambdas {
    public static final ComposableLambda lambda1 = ComposableLambdaKt.composableLambdaInstance(1146704259, false, ComposableSingletonsG.lambdaD);
    public static final ComposableLambda lambda2 = ComposableLambdaKt.composableLambdaInstance(-1865484272, false, ComposableSingletonsG.lambdaE);
}
