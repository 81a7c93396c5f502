/*
 * Compares two remote paths after both go through AppUtils.normalizeRemotePath, and returns a
 * boxed Boolean. create copies the three fields into a new instance, and invoke runs that instance
 * once with Unit, so there is no suspension.
 */
package app.cache.pending;

import app.helpers.AppUtils;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

// True when childPath is parentPath itself or lies below it.
public final class PathPrefixCheck extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String childPath;
    public final RemoteStorage storage;
    public final String parentPath;

    public PathPrefixCheck(RemoteStorage storage, String parentPath, String childPath, Continuation continuation) {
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
        ResultKt.throwOnFailure(result);
        RemoteStorage storage = this.storage;
        // Trailing slashes are stripped from the parent only. If the normalized parent is "/a/",
        // it becomes "/a", and the test below then adds exactly one slash back.
        String parent = kotlin.text.StringsKt.trimEnd(AppUtils.INSTANCE.normalizeRemotePath(this.parentPath), new char[]{'/'});
        String child = AppUtils.INSTANCE.normalizeRemotePath(this.childPath);
        if (!child.equals(parent)) {
            // Adding "/" keeps names that only share a prefix from matching. With parent "/a", the
            // child "/ab" fails while "/a/b" passes. The match is case-sensitive because
            // ignoreCase is false.
            if (!kotlin.text.StringsKt.startsWith(child, parent + "/", false)) {
                return false;
            }
        }
        return true;
    }
}
