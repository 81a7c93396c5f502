/*
 * Reports, as a boxed Boolean, whether a file or directory exists at path. create ignores the
 * scope and only copies path into a new instance, and invoke runs that instance at once with Unit.
 */
package app.cache.pending;

import kotlin.ResultKt;
import java.io.File;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class FileExistsCheck extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String path;

    public FileExistsCheck(String path, Continuation continuation) {
        super(2, continuation);
        this.path = path;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        return new FileExistsCheck(this.path, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((FileExistsCheck) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed incoming result is thrown here before the check runs.
        ResultKt.throwOnFailure(result);
        // Directories count as well as regular files. Unlike the create and delete actions, this
        // check catches nothing, so any exception reaches the caller.
        return Boolean.valueOf(new File(this.path).exists());
    }
}
