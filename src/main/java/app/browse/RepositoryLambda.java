/*
 * Suspend lambda that returns the storage roots of the view model's application. It ignores the
 * scope it is given, so create just builds a new instance around the same view model, and invoke
 * runs that instance at once with Unit. No state is kept between runs.
 */
package app.browse;

import app.browse.adapters.CoroutineScope;
import app.compat.AppHelpers;
import app.storage.StorageUtils;

import java.util.Set;

public final class RepositoryLambda extends continuations.SuspendLambda implements functions.Function2 {
    public final StorageViewModel repository;

    public RepositoryLambda(StorageViewModel repository, coroutines.Continuation continuation) {
        super(2, continuation);
        this.repository = repository;
    }

    @Override
    public final coroutines.Continuation create(Object value, coroutines.Continuation completion) {
        return new RepositoryLambda(this.repository, completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((RepositoryLambda) create((CoroutineScope) value, (coroutines.Continuation) completion)).invokeSuspend(core.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        intrinsics.CoroutineSingletons coroutineSingletons = intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        AppHelpers.throwOnFailure(result);
        Set<String> set = StorageUtils.ignoredVolumeNames;
        // The roots are read when the lambda runs, not when it is created.
        return StorageUtils.listStorageRoots(this.repository.getApplication());
    }
}
