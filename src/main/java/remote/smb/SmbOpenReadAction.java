/*
 * Opens a readable stream on an SMB file inside a coroutine lambda. invokeSuspend resolves the
 * path to a share and a share-relative path, opens a new SmbFileHandle over the tree connection
 * obtained from fileSystem.cache, and hands the file's input stream and the handle to
 * SmbInputStream, which then owns the handle. Any failure is caught and passed to
 * SmbFileSystem.box instead of being thrown.
 */
package remote.smb;

import com.hierynomus.smbj.share.File;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import java.io.InputStream;

public final class SmbOpenReadAction extends SuspendLambda implements Function2<Object, Object, Object> {
   public Object result;
   public final String $path;
   public final SmbFileSystem this$0;

   public SmbOpenReadAction(SmbFileSystem fileSystem, String path, Continuation completion) {
      super(2, completion);
      this.this$0 = fileSystem;
      this.$path = path;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      SmbOpenReadAction action = new SmbOpenReadAction(this.this$0, this.$path, completion);
      action.result = value;
      return action;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((SmbOpenReadAction)this.create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      kotlin.ResultKt.throwOnFailure($result);
      CoroutineScope scope = (CoroutineScope)this.result;
      SmbFileSystem fileSystem = this.this$0;
      String path = this.$path;

      Object outcome;
      try {
         SmbPathParts parts = SmbFileSystem.resolveChildPath(fileSystem, path);
         SmbFileHandle handle = new SmbFileHandle((SmbTreeConnection)fileSystem.cache.invoke());
         // Opened with false as the last argument, where the write action passes true.
         handle.open(fileSystem.connector, fileSystem.connection, parts.shareName, parts.path, false);
         try {
            File file = handle.file;
            // A handle that opened without a file counts as a failure and takes the cleanup path
            // below.
            if (file == null) {
               throw new IllegalStateException("Required value was null.");
            }
            InputStream inputStream = file.getInputStream();
            outcome = new SmbInputStream(handle, inputStream);
         } catch (Throwable e) {
            // Release the handle before propagating the failure
            handle.abort();
            Object closeOutcome;
            try {
               handle.close();
               closeOutcome = Unit.INSTANCE;
            } catch (Throwable closeFailure) {
               closeOutcome = closeFailure;
            }
            Throwable suppressed = closeOutcome instanceof Throwable ? (Throwable) closeOutcome : null;
            if (suppressed != null) {
               e.addSuppressed(suppressed);
            }
            throw e;
         }
      } catch (Throwable e) {
         outcome = e;
      }

      return SmbFileSystem.box(outcome);
   }
}
