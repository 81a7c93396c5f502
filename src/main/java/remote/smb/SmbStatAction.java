/*
 * Looks up one path's metadata as a FileItem inside a coroutine lambda. A non-null answer from
 * SmbFileSystem.getFileItemForPath is returned as is and the server is not queried; otherwise the
 * path is parsed and the share's file information supplies the fields. Failures are caught, passed
 * through C0.b_2.s and returned wrapped in n1.j_2.
 */
package remote.smb;

import com.hierynomus.msfscc.fileinformation.FileAllInformation;
import com.zenletor.data.model.FileItem;
import com.zenletor.data.model.FileSource;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import java.util.Date;

public final class SmbStatAction extends SuspendLambda implements Function2 {
   public Object result;
   public final String $path;
   public final SmbFileSystem this$0;

   public SmbStatAction(SmbFileSystem fileSystem, String path, Continuation completion) {
      super(2, completion);
      this.this$0 = fileSystem;
      this.$path = path;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      SmbStatAction action = new SmbStatAction(this.this$0, this.$path, completion);
      action.result = value;
      return action;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((SmbStatAction)this.create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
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
         outcome = SmbFileSystem.getFileItemForPath(fileSystem, path);
         if (outcome == null) {
            SmbPathParts parts = fileSystem.parsePath(path);
            // This server call runs only on the null branch, so an item from getFileItemForPath is
            // never checked against the share.
            FileAllInformation info = SmbFileSystem.ensureShare(fileSystem, parts.shareName).getFileInformation(parts.path);
            // Directory flag and size come from the standard information, with size taken as
            // end-of-file, and the date from the last write time converted to epoch milliseconds.
            outcome = new FileItem(L1.l_2.L0(path, '/', path), path, info.getStandardInformation().isDirectory(),
                    info.getStandardInformation().getEndOfFile(),
                    new Date(info.getBasicInformation().getLastWriteTime().toEpochMillis()), false, null,
                    null, FileSource.SMB, 224, null);
         }
      } catch (Throwable e) {
         outcome = C0.b_2.s(e);
      }

      return new n1.j_2(outcome);
   }
}
