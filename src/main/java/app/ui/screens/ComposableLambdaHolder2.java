/*
 * Four shared composable lambdas built once at class initialization from content blocks in
 * FileLambdas and BrowserLambdas, each under its own key and untracked, so callers reuse the same
 * instances.
 */
package app.ui.screens;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableLambdaHolder2 {
    public static final ComposableLambda lambda1 = ComposableLambdaKt.composableLambdaInstance(29598412, false, FileLambdas.lambda1Content);
    public static final ComposableLambda lambda2 = ComposableLambdaKt.composableLambdaInstance(-404907186, false, FileLambdas.lambda2Content);
    public static final ComposableLambda lambda3 = ComposableLambdaKt.composableLambdaInstance(-820046573, false, BrowserLambdas.lambda3Content);
    public static final ComposableLambda lambda4 = ComposableLambdaKt.composableLambdaInstance(-652380921, false, FileLambdas.lambda4Content);
}
