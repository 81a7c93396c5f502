/*
 * Deletes the file or directory at path and hands back a boxed Result. The Result holds Unit on
 * success or the thrown exception as a failure. invoke builds a fresh instance bound to the given
 * scope and runs it straight away with Unit, so nothing suspends.
 */
package app.cache.pending;

import kotlin.ResultKt;
import java.io.File;
import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class DeleteFileAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String path;
    public Object scope;

    public DeleteFileAction(String path, Continuation continuation) {
        super(2, continuation);
        this.path = path;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        String path = this.path;
        DeleteFileAction deleteFileAction = new DeleteFileAction(path, continuation);
        deleteFileAction.scope = scope;
        return deleteFileAction;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((DeleteFileAction) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        String path = this.path;
        Object value;
        try {
            // The path is used as given, so a relative path resolves against the process working
            // directory.
            File file = new File(path);
            if (file.isDirectory()) {
                // Directories are removed together with their contents; a link, here or inside, is
                // removed itself and not followed.
                kotlin.io.path.PathsKt.deleteRecursively(file.toPath());
            } else if (!file.delete()) {
                // File.delete returns false both for a missing path and for one it could not
                // remove, so deleting something that is already gone is also reported as a
                // failure.
                throw new IllegalStateException("Failed to delete: " + path);
            }
            value = Unit.INSTANCE;
        } catch (Throwable th) {
            // Exceptions thrown by deleteRecursively land here as well and come back as a failure
            // value.
            value = ResultKt.createFailure(th);
        }
        return TaskResults.boxResult(value);
    }
}
