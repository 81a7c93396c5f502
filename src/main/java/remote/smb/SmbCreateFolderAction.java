/*
 * Creates a directory on an SMB share inside a coroutine lambda and returns a FileItem for it. The
 * instance built by create carries the path, name and scope, and invoke runs its body at once with
 * Unit. Failures in the SMB steps are caught and passed through C0.b_2.s, and either outcome is
 * returned wrapped in n1.j_2.
 */
package remote.smb;

import com.zenletor.data.model.FileItem;
import com.zenletor.data.model.FileSource;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SmbCreateFolderAction extends SuspendLambda implements Function2 {
   public Object result;
   public final String $name;
   public final String $path;
   public final SmbFileSystem this$0;

   public SmbCreateFolderAction(SmbFileSystem fileSystem, String path, String name, Continuation completion) {
      super(2, completion);
      this.this$0 = fileSystem;
      this.$path = path;
      this.$name = name;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      String path = this.$path;
      String name = this.$name;
      SmbCreateFolderAction action = new SmbCreateFolderAction(this.this$0, path, name, completion);
      action.result = value;
      return action;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((SmbCreateFolderAction)this.create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      C0.b_2.V($result);
      CoroutineScope scope = (CoroutineScope)this.result;
      SmbFileSystem fileSystem = this.this$0;
      String path = this.$path;
      String name = this.$name;

      Object outcome;
      try {
         // The share-relative part of the parsed path is joined with name for mkdir, while the
         // app-facing path for the FileItem comes from joinPath on the original path.
         SmbPathParts parts = fileSystem.parsePath(path);
         String childPath = SmbFileSystem.joinPath(fileSystem, path, name);
         SmbFileSystem.ensureShare(fileSystem, parts.shareName).mkdir(SmbFileSystem.joinSmbPath(parts.path, name));
         // Marked as a directory of size 0 with a null date, since nothing is read back from the
         // server after mkdir.
         outcome = new FileItem(name, childPath, true, 0L, null, false, null, null, FileSource.SMB, 248, null);
      } catch (Throwable e) {
         outcome = C0.b_2.s(e);
      }

      return new n1.j_2(outcome);
   }
}
