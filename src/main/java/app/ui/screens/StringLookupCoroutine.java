/*
 * Suspend lambda that, when run in a coroutine scope, returns the result of
 * ShortcutPinner.resolveSharedFolder for a captured Context and name. create copies the captured
 * values into a fresh instance for each run. invoke builds that instance and starts it with Unit.
 */
package app.ui.screens;

import android.content.Context;

import app.storage.ShortcutPinner;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class StringLookupCoroutine extends SuspendLambda implements Function2 {
    public final Context $context;
    public final String $name;

    public StringLookupCoroutine(Context $context, String $name, Continuation $completion) {
        super(2, $completion);
        this.$context = $context;
        this.$name = $name;
    }

    @Override
    public final Continuation create(Object value, Continuation<?> $completion) {
        return new StringLookupCoroutine(this.$context, this.$name, $completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((StringLookupCoroutine) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resume value is a failure. The lookup then runs directly with no
        // suspension point, so its value is returned on the first call.
        ResultKt.throwOnFailure($result);
        return ShortcutPinner.resolveSharedFolder(this.$context, this.$name);
    }
}
