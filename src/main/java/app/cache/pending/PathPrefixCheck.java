package app.cache.pending;

import app.compat.AppHelpers;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

// True when childPath is parentPath itself or lies below it.
public final class PathPrefixCheck extends SuspendLambda implements Function2 {
    public final String childPath;
    public final RemoteConnection2 storage;
    public final String parentPath;

    public PathPrefixCheck(RemoteConnection2 storage, String parentPath, String childPath, Continuation continuation) {
        super(2, continuation);
        this.storage = storage;
        this.parentPath = parentPath;
        this.childPath = childPath;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        String parentPath = this.parentPath;
        return new PathPrefixCheck(this.storage, parentPath, this.childPath, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((PathPrefixCheck) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        AppHelpers.throwOnFailure(result);
        RemoteConnection2 storage = this.storage;
        // Both paths go through normalizeRemotePath first, so differently spelled forms of one
        // path compare by their normalized text.
        String parent = L1.l_2.T0(storage.normalizeRemotePath(this.parentPath), '/');
        String child = storage.normalizeRemotePath(this.childPath);
        // Equal paths count as a match. Otherwise the child is tested against the parent with a
        // slash appended.
        if (!child.equals(parent)) {
            if (!L1.s.g0(child, parent + "/", false)) {
                return false;
            }
        }
        // Reached for an exact match or when the prefix test passes.
        return true;
    }
}
