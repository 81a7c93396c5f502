/*
 * Holds eight shared composable lambdas. Each is built once, when the class is initialized, by
 * wrapping a function object from ComposableSingletonsG or ComposableSingletonsN under its own
 * integer key. Callers read these static fields instead of allocating new lambdas in each
 * composition.
 */
package app.ui.screens;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class MainScreenLambdas {
    /**
     * The false argument leaves the wrapper untracked. The block it holds is a fixed static value,
     * so it is never replaced.
     */
    public static final ComposableLambda lambda1 = ComposableLambdaKt.composableLambdaInstance(17503972, false, ComposableSingletonsG.lambdaW);
    public static final ComposableLambda lambda2 = ComposableLambdaKt.composableLambdaInstance(-864384435, false, ComposableSingletonsG.lambdaX);
    public static final ComposableLambda lambda3 = ComposableLambdaKt.composableLambdaInstance(-1143999323, false, ComposableSingletonsG.lambdaY);
    public static final ComposableLambda lambda4 = ComposableLambdaKt.composableLambdaInstance(-671659677, false, ComposableSingletonsG.lambdaZ);
    public static final ComposableLambda lambda5 = ComposableLambdaKt.composableLambdaInstance(-1923620674, false, ComposableSingletonsN.lambdaB);
    public static final ComposableLambda lambda6 = ComposableLambdaKt.composableLambdaInstance(-1687450851, false, ComposableSingletonsN.lambdaC);
    public static final ComposableLambda lambda7 = ComposableLambdaKt.composableLambdaInstance(-420708890, false, ComposableSingletonsG.lambdaA);
    public static final ComposableLambda lambda8 = ComposableLambdaKt.composableLambdaInstance(-964160418, false, ComposableSingletonsN.lambdaD);
}
