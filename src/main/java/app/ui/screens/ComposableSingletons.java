/*
 * Builds shared composable lambda wrappers once, during class initialisation, so callers can pass
 * the same instances on every composition instead of creating new ones. Each wrapper pairs a fixed
 * integer key with a body and is created with tracking turned off.
 */
package app.ui.screens;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableSingletons {
    /**
     * The key matches the trace key inside BackIconContent, and the add wrapper below reuses
     * AddIconContent's key the same way, keeping wrapper and body identified alike.
     */
    public static final ComposableLambda backIconLambda = ComposableLambdaKt.composableLambdaInstance(573865755, false, BackIconContent.INSTANCE);
    public static final ComposableLambda lambda1 = ComposableLambdaKt.composableLambdaInstance(-1344695270, false, ComposableSingletonsN.lambda1);
    public static final ComposableLambda addIconLambda = ComposableLambdaKt.composableLambdaInstance(-2100511517, false, AddIconContent.INSTANCE);
    /**
     * Static initialisers run in declaration order, so each body's INSTANCE or field must already
     * exist when its wrapper is built here.
     */
    public static final ComposableLambda lambda4 = ComposableLambdaKt.composableLambdaInstance(673995377, false, SpacerItemContent.INSTANCE);
    public static final ComposableLambda lambda5 = ComposableLambdaKt.composableLambdaInstance(1614927194, false, ButtonRecomposeScope.INSTANCE);
    public static final ComposableLambda lambda6 = ComposableLambdaKt.composableLambdaInstance(1311259090, false, ComposableSingletonsG.lambda6);
    public static final ComposableLambda lambda7 = ComposableLambdaKt.composableLambdaInstance(-1584754604, false, ComposableSingletonsG.lambda7);
    public static final ComposableLambda lambda8 = ComposableLambdaKt.composableLambdaInstance(686585113, false, ComposableSingletonsN.lambda8);
}
