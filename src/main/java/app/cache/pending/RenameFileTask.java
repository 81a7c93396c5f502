package app.cache.pending;

import java.io.File;

/**
 * Renames $path to $newName inside the same folder and returns the item for the renamed file.
 */
public final class RenameFileTask extends u1.i_2 implements C1.e_2 {
   public Object L$0;
   public final String $path;
   public final String $newName;
   public final LocalFileSystem this$0;

   public RenameFileTask(String $path, String $newName, LocalFileSystem owner, s1.c_2 completion) {
      super(2, completion);
      this.$path = $path;
      this.$newName = $newName;
      this.this$0 = owner;
   }

   @Override
   public final s1.c_2 create(Object value, s1.c_2 completion) {
      RenameFileTask task = new RenameFileTask(this.$path, this.$newName, this.this$0, completion);
      task.L$0 = value;
      return task;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((RenameFileTask) create((N1.y_2) scope, (s1.c_2) completion)).invokeSuspend(n1.o.a);
   }

   @Override
   public final Object invokeSuspend(Object value) {
      t1.a_2 suspended = t1.a_2.COROUTINE_SUSPENDED;
      C0.b_2.V(value);
      N1.y_2 scope = (N1.y_2) this.L$0;
      String path = this.$path;
      String newName = this.$newName;
      LocalFileSystem local = this.this$0;

      Object result;
      try {
         File file = new File(path);
         // For a path with no parent, getParent is null and the target resolves to $newName alone.
         File target = new File(file.getParent(), newName);
         local.getClass();
         // Both existence checks run first so the error names its cause, because renameTo only
         // reports false.
         if (!file.exists()) {
            throw new IllegalArgumentException("Source does not exist: " + file.getPath());
         }

         if (target.exists()) {
            throw new IllegalStateException(newName + " already exists in this folder");
         }

         // A false from renameTo carries no reason, so it becomes a plain failure.
         if (!file.renameTo(target)) {
            throw new IllegalStateException("Failed to rename");
         }

         result = LocalFileSystem.toFileItem(local, target);
      } catch (Throwable e) {
         result = C0.b_2.s(e);
      }

      return new n1.j_2(result);
   }
}
