/*
 * Holds one ComposableLambda, created once at class load with key 127448943 and tracking off, that
 * wraps DialogBodyLambdas.body as dialog content.
 */
package app.ui.browse;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposeLambdaHolder {

    public static final ComposableLambda dialogContent =
            ComposableLambdaKt.composableLambdaInstance(127448943, false, DialogBodyLambdas.body);
}
