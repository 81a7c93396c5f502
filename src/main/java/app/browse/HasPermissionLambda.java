/*
 * Suspend lambda that decides whether one file item can be reached. It asks the view model's
 * FileSearcher, passing the storage roots and a bound reference to the view model's hasPermission
 * check. create copies the captured view model and item into a fresh instance tied to the given
 * scope, and invoke runs that instance at once with Unit.
 */
package app.browse;

import app.browse.adapters.CoroutineScope;
import app.compat.AppHelpers;
import app.dispatch.ActionFunction;
import app.index.FileSearcher;
import app.storage.StorageUtils;
import com.zenletor.data.model.FileItem;

import java.util.Set;

public final class HasPermissionLambda extends continuations.SuspendLambda implements functions.Function2 {
    public final StorageViewModel repository;
    public final FileItem item;
    public Object scope;

    public HasPermissionLambda(StorageViewModel repository, FileItem item, coroutines.Continuation continuation) {
        super(2, continuation);
        this.repository = repository;
        this.item = item;
    }

    @Override
    public final coroutines.Continuation create(Object value, coroutines.Continuation completion) {
        // Each run needs its own instance because the scope is kept in a field.
        HasPermissionLambda hasPermissionLambda = new HasPermissionLambda(this.repository, this.item, completion);
        hasPermissionLambda.scope = value;
        return hasPermissionLambda;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((HasPermissionLambda) create((CoroutineScope) value, (coroutines.Continuation) completion)).invokeSuspend(core.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        intrinsics.CoroutineSingletons coroutineSingletons = intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        AppHelpers.throwOnFailure(result);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        StorageViewModel storageViewModel = this.repository;
        FileItem fileItem = this.item;
        // An exception from listing the roots or from the access check is caught and turned into a
        // failure value instead of leaving the coroutine.
        try {
            FileSearcher fileSearcher = storageViewModel.operationLock;
            Set<String> set = StorageUtils.ignoredVolumeNames;
            // The hasPermission reference is bound to this view model, so isAccessible can ask for
            // the permission state itself.
            result = fileSearcher.isAccessible(fileItem, StorageUtils.listStorageRoots(storageViewModel.getApplication()), new ActionFunction(0, storageViewModel, StorageViewModel.class, "hasPermission", "hasPermission()Z", 0, 24));
        } catch (Throwable error) {
            result = AppHelpers.wrapException(error);
        }
        Boolean bool = Boolean.FALSE;
        // A failed check counts as no access
        if (result instanceof core.Failure) {
            return bool;
        }
        return result;
    }
}
