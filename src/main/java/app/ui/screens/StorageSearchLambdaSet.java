/*
 * Holds the storage search screen's composable slot bodies as static ComposableLambda fields, each
 * created once when the class initializes and then shared. Every entry pairs a fixed key with a
 * Function2 body and passes false as the tracked flag.
 */
package app.ui.screens;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * Composable singletons of the storage search screen.
 */
public abstract class StorageSearchLambdaSet {

    /**
     * The body comes from BrowserLambdas, and its key 23854788 identifies this slot.
     */
    public static final ComposableLambda lambda1 =
            ComposableLambdaKt.composableLambdaInstance(
                    23854788, false, BrowserLambdas.storageSearchLambda1);

    /**
     * The key 695066083 equals the one ArrowBackIconLambda passes when tracing starts, so both
     * refer to the same slot.
     */
    public static final ComposableLambda lambda2 =
            ComposableLambdaKt.composableLambdaInstance(
                    695066083, false, ArrowBackIconLambda.INSTANCE);

    /**
     * The key 1566158578 matches the trace key in RefreshIconLambda2.
     */
    public static final ComposableLambda lambda3 =
            ComposableLambdaKt.composableLambdaInstance(
                    1566158578, false, RefreshIconLambda2.INSTANCE);

    public static final ComposableLambda lambda4 =
            ComposableLambdaKt.composableLambdaInstance(
                    -1907416577, false, BrowserLambdas.storageSearchLambda4);

    /**
     * The key -1467616126 matches StorageSearchIconLambda's trace start.
     */
    public static final ComposableLambda lambda5 =
            ComposableLambdaKt.composableLambdaInstance(
                    -1467616126, false, StorageSearchIconLambda.INSTANCE);

    /**
     * The last two entries take their bodies from FileLambdas.
     */
    public static final ComposableLambda lambda6 =
            ComposableLambdaKt.composableLambdaInstance(
                    606343513, false, FileLambdas.storageSearchLambda6);

    public static final ComposableLambda lambda7 =
            ComposableLambdaKt.composableLambdaInstance(
                    1941017085, false, FileLambdas.storageSearchLambda7);
}
