/*
 * Collects the trash screen's composable slot bodies as static ComposableLambda fields, built once
 * when the class is initialized. Each field wraps a Function2 body under a fixed key, with false
 * as the tracked flag.
 */
package app.ui.screens;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * Composable singletons of the trash screen.
 */
public abstract class TrashLambdaSet {
    /**
     * The key 1717093939 is the one RestoreIconLambda passes when tracing starts.
     */
    public static final ComposableLambda lambda1 =
            ComposableLambdaKt.composableLambdaInstance(
                    1717093939, false, RestoreIconLambda.INSTANCE);

    /**
     * The key -145548182 matches the trace key used by DeleteForeverIconLambda.
     */
    public static final ComposableLambda lambda2 =
            ComposableLambdaKt.composableLambdaInstance(
                    -145548182, false, DeleteForeverIconLambda.INSTANCE);

    /**
     * Entries three through six draw their bodies from FileLambdas, and each has its own key.
     */
    public static final ComposableLambda lambda3 =
            ComposableLambdaKt.composableLambdaInstance(
                    -699306116, false, FileLambdas.trashLambda3
            );

    public static final ComposableLambda lambda4 =
            ComposableLambdaKt.composableLambdaInstance(
                    -678636562, false, FileLambdas.trashLambda4);

    public static final ComposableLambda lambda5 =
            ComposableLambdaKt.composableLambdaInstance(
                    378632371, false, FileLambdas.trashLambda5);

    public static final ComposableLambda lambda6 =
            ComposableLambdaKt.composableLambdaInstance(-1238808079, false, FileLambdas.trashLambda6 );
    /**
     * The last two entries use bodies held in BrowserLambdas.
     */
    public static final ComposableLambda lambda7 =
            ComposableLambdaKt.composableLambdaInstance(
                    -1304086388, false, BrowserLambdas.trashLambda7);
    /**
     * The key 34677035 identifies this final slot, and no other entry here uses it.
     */
    public static final ComposableLambda lambda8 =
            ComposableLambdaKt.composableLambdaInstance(34677035, false, BrowserLambdas.trashLambda8);
}
