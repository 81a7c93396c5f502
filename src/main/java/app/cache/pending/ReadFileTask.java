package app.cache.pending;

import java.io.File;

/**
 * Builds the file item for $path; a failure comes back inside the result instead of being thrown.
 */
public final class ReadFileTask extends u1.i_2 implements C1.e_2 {
   public Object L$0;
   public final LocalFileSystem this$0;
   public final String $path;

   public ReadFileTask(LocalFileSystem owner, String $path, s1.c_2 completion) {
      super(2, completion);
      this.this$0 = owner;
      this.$path = $path;
   }

   /**
    * Each run gets a fresh task with the same owner and path, and the scope is kept in L$0.
    */
   @Override
   public final s1.c_2 create(Object value, s1.c_2 completion) {
      ReadFileTask task = new ReadFileTask(this.this$0, this.$path, completion);
      task.L$0 = value;
      return task;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((ReadFileTask) create((N1.y_2) scope, (s1.c_2) completion)).invokeSuspend(n1.o.a);
   }

   @Override
   public final Object invokeSuspend(Object value) {
      t1.a_2 suspended = t1.a_2.COROUTINE_SUSPENDED;
      C0.b_2.V(value);
      N1.y_2 scope = (N1.y_2) this.L$0;
      LocalFileSystem local = this.this$0;
      String path = this.$path;

      Object result;
      try {
         result = LocalFileSystem.toFileItem(local, new File(path));
      } catch (Throwable e) {
         result = C0.b_2.s(e);
      }

      return new n1.j_2(result);
   }
}
