package app.ui.screens;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class DialogLambdas {
    /**
     * Key 720497744 is the same number CloseIconComposable2 traces with. Keys in this class must
     * stay unique.
     */
    public static final ComposableLambda lambda1 = ComposableLambdaKt.composableLambdaInstance(720497744, false, CloseIconComposable2.INSTANCE);
    public static final ComposableLambda lambda2 = ComposableLambdaKt.composableLambdaInstance(-993216726, false, ComposableSingletonsG.lambdaB);
    public static final ComposableLambda lambda3 = ComposableLambdaKt.composableLambdaInstance(-698958445, false, ComposableSingletonsG.lambdaC);
}
