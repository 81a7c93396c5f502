/*
 * Coroutine body that makes sure the FtpFileSource holds a live, logged-in FTP client, and keeps
 * the current one when a NOOP still succeeds. A stale or silent client is disconnected, with any
 * error ignored, and the shared client field is cleared. A new client then gets 30-second
 * timeouts, connects to the saved host and port, must get a positive reply, logs in, and switches
 * to passive binary mode. The client field is set only after every step passes, so a failed
 * attempt leaves it null.
 */
package app.ftp.connection;

import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Result.Failure;
import kotlin.Unit;

import com.zenletor.data.model.RemoteConnection;

import java.time.Duration;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

public final class FtpConnectJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final FtpFileSource outer;

    public FtpConnectJob(FtpFileSource outer, Continuation completion) {
        super(2, completion);
        this.outer = outer;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        FtpConnectJob lambda = new FtpConnectJob(outer, completion);
        lambda.scope = value;
        return lambda;
    }

    /**
     * invoke builds a fresh copy bound to the given scope, runs its body directly and returns Unit
     * rather than the body's result.
     */
    @Override
    public final Object invoke(Object p1, Object p2) {
        FtpConnectJob created = (FtpConnectJob) create((CoroutineScope) p1, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        created.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
            kotlin.ResultKt.throwOnFailure(result);
            CoroutineScope scope = (CoroutineScope) this.scope;
            FtpFileSource source = outer;
            FTPClient client = source.client;
            RemoteConnection connection = source.connection;
            Unit unit = Unit.INSTANCE;
            // An existing client falls through to the disconnect below when it is not connected,
            // or when NOOP returns false or throws.
            if (client != null) {
                if (client.isConnected()) {
                    Object noOpResult;
                    try {
                        noOpResult = client.sendNoOp();
                    } catch (Throwable var17) {
                        noOpResult = kotlin.ResultKt.createFailure(var17);
                    }
                    /* a failed NOOP counts as a dead connection */
                    if ((Boolean) (noOpResult instanceof Failure ? Boolean.FALSE : noOpResult)) {
                        return unit;
                    }
                }
                try {
                    client.disconnect();
                } catch (Throwable var18) {
                    // A failure here is wrapped and dropped, so cleanup of the old client never
                    // stops the reconnect.
                    kotlin.ResultKt.createFailure(var18);
                }
                source.client = null;
            }
            FTPClient newClient = new FTPClient();
            newClient.setConnectTimeout(30000);
            newClient.setDefaultTimeout(30000);
            newClient.setDataTimeout(Duration.ofSeconds(30L));
            // 65536 bytes gives a 64 KiB transfer buffer; 30000 ms matches the 30-second data
            // timeout.
            newClient.setBufferSize(65536);
            try {
                newClient.connect(connection.getHost(), connection.getPort());
                int replyCode = newClient.getReplyCode();
                if (!FTPReply.isPositiveCompletion(replyCode)) {
                    throw new IllegalStateException("FTP server refused connection: " + replyCode);
                }
                if (!newClient.login(connection.getUsername(), connection.getPassword())) {
                    throw new IllegalStateException("FTP login failed");
                }
                newClient.enterLocalPassiveMode();
                // Type 2 is the binary file type in Commons Net, so transfers are not altered by
                // ASCII line-ending translation.
                newClient.setFileType(2);
                source.client = newClient;
                return unit;
            } catch (Throwable var19) {
                // On any failure a half-open socket is closed before the original error is
                // rethrown.
                try {
                    if (newClient.isConnected()) {
                        newClient.disconnect();
                    }
                } catch (Throwable var15) {
                    kotlin.ResultKt.createFailure(var15);
                }
                throw var19;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /* rethrows checked exceptions without declaring them */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
