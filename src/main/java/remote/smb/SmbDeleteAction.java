/*
 * Deletes a path on an SMB share as a coroutine lambda, choosing between recursive folder removal
 * and a single rm. create copies the path and scope into a new instance and invoke runs it at once
 * with Unit. Success yields Unit; a failure in the SMB steps is caught and passed through
 * C0.b_2.s, and either outcome is wrapped in n1.j_2.
 */
package remote.smb;

import com.hierynomus.smbj.share.DiskShare;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SmbDeleteAction extends SuspendLambda implements Function2 {
   public Object result;
   public final String $path;
   public final SmbFileSystem this$0;

   public SmbDeleteAction(SmbFileSystem fileSystem, String path, Continuation completion) {
      super(2, completion);
      this.this$0 = fileSystem;
      this.$path = path;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      SmbDeleteAction action = new SmbDeleteAction(this.this$0, this.$path, completion);
      action.result = value;
      return action;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((SmbDeleteAction)this.create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      C0.b_2.V($result);
      CoroutineScope scope = (CoroutineScope)this.result;
      SmbFileSystem fileSystem = this.this$0;
      String path = this.$path;

      Object outcome;
      try {
         SmbPathParts parts = SmbFileSystem.resolveChildPath(fileSystem, path);
         String sharePath = parts.path;
         DiskShare share = SmbFileSystem.ensureShare(fileSystem, parts.shareName);
         // A path the server reports as a folder goes to deleteRecursively; anything else,
         // including a path that does not exist, is sent to rm, and any error rm raises becomes
         // the result.
         if (share.folderExists(sharePath)) {
            SmbFileSystem.deleteRecursively(share, sharePath);
         } else {
            share.rm(sharePath);
         }

         outcome = Unit.INSTANCE;
      } catch (Throwable e) {
         outcome = C0.b_2.s(e);
      }

      return new n1.j_2(outcome);
   }
}
