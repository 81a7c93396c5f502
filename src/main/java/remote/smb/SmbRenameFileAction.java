/*
 * Renames an SMB file or folder within its current folder and returns a FileItem for the new name.
 * invokeSuspend resolves the path, opens the entry as a folder or file depending on what the
 * server reports, renames it to the target built from the share-relative path and name, then
 * builds the app-facing path from the parent of the original path. Failures are caught and passed
 * through C0.b_2.s, and the result is returned wrapped in n1.j_2.
 */
package remote.smb;

import com.hierynomus.smbj.share.DiskEntry;
import com.hierynomus.smbj.share.DiskShare;
import com.zenletor.data.model.FileItem;
import com.zenletor.data.model.FileSource;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SmbRenameFileAction extends SuspendLambda implements Function2 {
   public Object result;
   public final String $name;
   public final String $path;
   public final SmbFileSystem this$0;

   public SmbRenameFileAction(SmbFileSystem fileSystem, String path, String name, Continuation completion) {
      super(2, completion);
      this.this$0 = fileSystem;
      this.$path = path;
      this.$name = name;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      String path = this.$path;
      String name = this.$name;
      SmbRenameFileAction action = new SmbRenameFileAction(this.this$0, path, name, completion);
      action.result = value;
      return action;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((SmbRenameFileAction)this.create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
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
         SmbPathParts parts = SmbFileSystem.resolveChildPath(fileSystem, path);
         String sharePath = parts.path;
         DiskShare share = SmbFileSystem.ensureShare(fileSystem, parts.shareName);
         // New location: same parent folder inside the share, new name
         String target = SmbFileSystem.joinSmbPath(L1.l_2.P0(sharePath, "\\", ""), name);
         // Checked once and used twice: it decides how openEntry opens the entry and becomes the
         // FileItem's directory flag.
         boolean folderExists = share.folderExists(sharePath);
         DiskEntry entry = SmbFileSystem.openEntry(fileSystem, share, sharePath, folderExists);

         // The finally closes the entry whether or not rename throws.
         try {
            entry.rename(target);
         } finally {
            entry.close();
         }

         String parent = L1.l_2.O0(path, '/', path);
         // An empty parent is replaced by "/" so joinPath builds the new path from the root.
         if (parent.length() == 0) {
            parent = "/";
         }

         // Size 0 and a null date are reported; nothing is read back from the server after the
         // rename.
         outcome = new FileItem(name, SmbFileSystem.joinPath(fileSystem, parent, name), folderExists, 0L, null, false, null, null, FileSource.SMB, 248, null);
      } catch (Throwable e) {
         outcome = C0.b_2.s(e);
      }

      return new n1.j_2(outcome);
   }
}
