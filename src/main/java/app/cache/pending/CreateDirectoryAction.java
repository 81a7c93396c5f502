/*
 * Creates a directory called name under parentDir and hands back a boxed Result. On success the
 * Result holds the new folder turned into a file item by LocalFileSystem.toFileItem, and otherwise
 * it holds the thrown exception as a failure. invoke builds a fresh instance through create and
 * runs it at once with Unit, so all the work happens in one step with no suspension.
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

public final class CreateDirectoryAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LocalFileSystem fileOps;
    public final String name;
    public final String parentDir;
    public Object scope;

    public CreateDirectoryAction(String parentDir, String name, LocalFileSystem fileOps, Continuation continuation) {
        super(2, continuation);
        this.parentDir = parentDir;
        this.name = name;
        this.fileOps = fileOps;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        String name = this.name;
        LocalFileSystem fileOps = this.fileOps;
        CreateDirectoryAction createDirectoryAction = new CreateDirectoryAction(this.parentDir, name, fileOps, continuation);
        createDirectoryAction.scope = scope;
        return createDirectoryAction;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((CreateDirectoryAction) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object value;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        String parentDir = this.parentDir;
        String name = this.name;
        LocalFileSystem fileOps = this.fileOps;
        try {
            File file = new File(parentDir, name);
            // mkdirs also creates missing parent folders, but it returns false when the directory
            // already exists, so an existing name is reported as a failure and not reused.
            if (!file.mkdirs()) {
                throw new IllegalStateException("Failed to create directory: " + file.getAbsolutePath());
            }
            value = LocalFileSystem.toFileItem(fileOps, file);
        } catch (Throwable th) {
            value = ResultKt.createFailure(th);
        }
        return TaskResults.boxResult(value);
    }
}
