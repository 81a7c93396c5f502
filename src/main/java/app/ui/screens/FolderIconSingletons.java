/*
 * Builds, once at class load, the single non-tracked composable lambda that wraps
 * FolderIconLambda2 under its matching key.
 */
package app.ui.screens;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class FolderIconSingletons {
    public static final ComposableLambda lambda1 = ComposableLambdaKt.composableLambdaInstance(-1395866098, false, FolderIconLambda2.INSTANCE);
}
