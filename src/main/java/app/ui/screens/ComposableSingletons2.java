/*
 * Holds ten composable lambda instances, each built once when the class loads, so every use shares
 * the same object rather than wrapping the body again. Each one pairs a fixed integer key with a
 * body from SharedLambdas, DuplicatesLambdas or BackIconLambda, and the false argument marks it as
 * not tracked.
 */
package app.ui.screens;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * Abstract and made only of static fields, so it cannot be instantiated directly and only exposes
 * these constants.
 */
public abstract class ComposableSingletons2 {
    public static final ComposableLambda lambda1 = ComposableLambdaKt.composableLambdaInstance(-798450404, false, SharedLambdas.duplicatesLambda1);
    /**
     * The key here is the same one BackIconLambda passes to its trace start; changing only one of
     * them leaves the two out of step.
     */
    public static final ComposableLambda lambda2 = ComposableLambdaKt.composableLambdaInstance(-261775045, false, BackIconLambda.INSTANCE);
    public static final ComposableLambda lambda3 = ComposableLambdaKt.composableLambdaInstance(1549486462, false, DuplicatesLambdas.duplicatesLambda3);
    public static final ComposableLambda lambda4 = ComposableLambdaKt.composableLambdaInstance(79746594, false, DuplicatesLambdas.duplicatesLambda4);
    public static final ComposableLambda lambda5 = ComposableLambdaKt.composableLambdaInstance(2016389821, false, DuplicatesLambdas.duplicatesLambda5);
    public static final ComposableLambda lambda6 = ComposableLambdaKt.composableLambdaInstance(270984486, false, DuplicatesLambdas.duplicatesLambda6);
    public static final ComposableLambda lambda7 = ComposableLambdaKt.composableLambdaInstance(-2092857176, false, DuplicatesLambdas.duplicatesLambda7);
    public static final ComposableLambda lambda8 = ComposableLambdaKt.composableLambdaInstance(1036086765, false, SharedLambdas.duplicatesLambda8);
    public static final ComposableLambda lambda9 = ComposableLambdaKt.composableLambdaInstance(-2119362360, false, SharedLambdas.duplicatesLambda9);
    public static final ComposableLambda lambda10 = ComposableLambdaKt.composableLambdaInstance(-937129625, false, SharedLambdas.duplicatesLambda10);
}
