/*
 * Coroutine body that ends the FtpFileSource's FTP session: it logs out, tries to disconnect even
 * when logout throws, swallows any error from either step, and then clears the shared client field
 * so a later connect starts fresh.
 */
package app.ftp.connection;

import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;

import org.apache.commons.net.ftp.FTPClient;

public final class FtpDisconnectJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final FtpFileSource outer;

    public FtpDisconnectJob(FtpFileSource outer, Continuation completion) {
        super(2, completion);
        this.outer = outer;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        FtpDisconnectJob lambda = new FtpDisconnectJob(outer, completion);
        lambda.scope = value;
        return lambda;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        FtpDisconnectJob created = (FtpDisconnectJob) create((CoroutineScope) p1, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        created.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        FtpFileSource source = outer;
        CoroutineSingletons flag = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        CoroutineScope scope = (CoroutineScope) this.scope;
        try {
            try {
                FTPClient client = source.client;
                if (client != null) {
                    client.logout();
                }
            } finally {
                FTPClient client2 = source.client;
                if (client2 != null) {
                    client2.disconnect();
                }
            }
        } catch (Throwable throwable) {
            Object failure = kotlin.ResultKt.createFailure(throwable);
        }
        source.client = null;
        return Unit.INSTANCE;
    }
}
