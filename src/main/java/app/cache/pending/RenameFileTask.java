/*
 * Coroutine body that renames the file at the captured path to a new name in the same parent
 * directory and returns the renamed file as a file item from LocalFileSystem.toFileItem. The
 * checks run in order: the source must exist, the target name must be free, and File.renameTo must
 * report success. Each failed check throws, and the catch turns it into a failure result passed to
 * TaskResults.boxResult.
 */
package app.cache.pending;

import java.io.File;

public final class RenameFileTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
   public Object L$0;
   public final String $path;
   public final String $newName;
   public final LocalFileSystem this$0;

   public RenameFileTask(String $path, String $newName, LocalFileSystem owner, kotlin.coroutines.Continuation completion) {
      super(2, completion);
      this.$path = $path;
      this.$newName = $newName;
      this.this$0 = owner;
   }

   @Override
   public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
      RenameFileTask task = new RenameFileTask(this.$path, this.$newName, this.this$0, completion);
      task.L$0 = value;
      return task;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((RenameFileTask) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object value) {
      kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
      kotlin.ResultKt.throwOnFailure(value);
      kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) this.L$0;
      String path = this.$path;
      String newName = this.$newName;
      LocalFileSystem local = this.this$0;

      Object result;
      try {
         File file = new File(path);
         // The target sits beside the source: path /a/b.txt with newName c.txt gives /a/c.txt. If
         // the path has no parent, getParent is null and the new name resolves relative to the
         // working directory.
         File target = new File(file.getParent(), newName);
         local.getClass();
         if (!file.exists()) {
            throw new IllegalArgumentException("Source does not exist: " + file.getPath());
         }

         // Refusing an existing target means renameTo, whose behavior is platform dependent, is
         // never asked to replace a file.
         if (target.exists()) {
            throw new IllegalStateException(newName + " already exists in this folder");
         }

         // renameTo signals failure by returning false rather than throwing, so its result has to
         // be checked explicitly.
         if (!file.renameTo(target)) {
            throw new IllegalStateException("Failed to rename");
         }

         // The item is built from target, so it carries the new name and location.
         result = LocalFileSystem.toFileItem(local, target);
      } catch (Throwable e) {
         result = kotlin.ResultKt.createFailure(e);
      }

      return TaskResults.boxResult(result);
   }
}
