/*
 * Holds one ComposableLambda, created once at class load with key -1092249270 and tracking off,
 * that wraps ScreenBodyLambdas.body as screen content.
 */
package app.ui.browse;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposeLambdaHolderAlt {

    public static final ComposableLambda screenContent =
            ComposableLambdaKt.composableLambdaInstance(-1092249270, false, ScreenBodyLambdas.body);
}
