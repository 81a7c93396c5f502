/*
 * Holds four shared composable lambda wrappers for the category screen, each built once with a
 * fixed key and with tracking off. Screens reuse these same objects on every recomposition instead
 * of allocating new ones.
 */
package app.ui.screens;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class CategoryComposables {
    public static final ComposableLambda categoryLambda1 = ComposableLambdaKt.composableLambdaInstance(848298539, false, BackIcon.instance);
    public static final ComposableLambda categoryLambda2 = ComposableLambdaKt.composableLambdaInstance(-1876127492, false, RefreshIcon.instance);
    public static final ComposableLambda categoryLambda3 = ComposableLambdaKt.composableLambdaInstance(99142807, false, ComposableSingletonsG.lambda11);
    public static final ComposableLambda categoryLambda4 = ComposableLambdaKt.composableLambdaInstance(643019520, false, ComposableSingletonsG.lambda12);
}
