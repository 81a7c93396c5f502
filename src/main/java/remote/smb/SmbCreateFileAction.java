/*
 * Creates an empty file in an SMB share as a coroutine step. create copies the captured path and
 * name into a fresh instance that holds the scope, invoke runs that instance at once with Unit,
 * and invokeSuspend does the blocking SMB work. Any Throwable in that work is caught and passed to
 * SmbFileSystem.box rather than thrown, so callers get the failure as a value.
 */
package remote.smb;

import com.hierynomus.msdtyp.AccessMask;
import com.hierynomus.mssmb2.SMB2CreateDisposition;
import com.hierynomus.mssmb2.SMB2ShareAccess;
import com.zenletor.data.model.FileItem;
import com.zenletor.data.model.FileSource;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import java.util.EnumSet;

public final class SmbCreateFileAction extends SuspendLambda implements Function2<Object, Object, Object> {
   public Object result;
   public final String $name;
   public final String $path;
   public final SmbFileSystem this$0;

   public SmbCreateFileAction(SmbFileSystem fileSystem, String path, String name, Continuation completion) {
      super(2, completion);
      this.this$0 = fileSystem;
      this.$path = path;
      this.$name = name;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      String path = this.$path;
      String name = this.$name;
      SmbCreateFileAction action = new SmbCreateFileAction(this.this$0, path, name, completion);
      action.result = value;
      return action;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((SmbCreateFileAction)this.create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      // A failed incoming result is rethrown here, before any SMB call is made.
      kotlin.ResultKt.throwOnFailure($result);
      CoroutineScope scope = (CoroutineScope)this.result;
      SmbFileSystem fileSystem = this.this$0;
      String path = this.$path;
      String name = this.$name;

      Object outcome;
      try {
         // path is split into a share name and a path inside that share; the FileItem gets
         // childPath, built by joinPath from the unsplit path, while the server call uses
         // joinSmbPath on the share-relative part.
         SmbPathParts parts = fileSystem.parsePath(path);
         String childPath = SmbFileSystem.joinPath(fileSystem, path, name);
         // Create an empty file; fails if it already exists
         SmbFileSystem.ensureShare(fileSystem, parts.shareName)
                 .openFile(SmbFileSystem.joinSmbPath(parts.path, name), EnumSet.of(AccessMask.GENERIC_WRITE), null,
                 SMB2ShareAccess.ALL, SMB2CreateDisposition.FILE_CREATE, null).close();
         // Reports a non-directory of size 0 stamped with the local time now, not a time read back
         // from the server.
         outcome = new FileItem(name, childPath, false, 0L, new java.util.Date(), false, null, null, FileSource.SMB);
      } catch (Throwable e) {
         outcome = e;
      }

      return SmbFileSystem.box(outcome);
   }
}
