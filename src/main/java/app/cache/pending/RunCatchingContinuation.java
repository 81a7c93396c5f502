/*
 * Runs action and wraps the outcome in a Result: the returned value on success, or a failure built
 * from any Exception. create copies action into a new instance, and invoke runs that instance at
 * once with Unit, so the lambda finishes in one step.
 */
package app.cache.pending;

import app.compat.AppHelpers;
import java.util.concurrent.CancellationException;
import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class RunCatchingContinuation extends SuspendLambda implements Function2 {
    public final Function0 action;

    public RunCatchingContinuation(Function0 action, Continuation continuation) {
        super(2, continuation);
        this.action = action;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        return new RunCatchingContinuation(action, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((RunCatchingContinuation) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object value;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed incoming result is thrown here before action runs.
        AppHelpers.throwOnFailure(result);
        try {
            value = action.invoke();
        } catch (CancellationException e) {
            throw e;
        } catch (Exception e) {
            value = AppHelpers.createFailure(e);
        }
        // The value is wrapped directly in a Result here, where the file actions use
        // TaskResults.boxResult instead.
        return new Result(value);
    }
}
