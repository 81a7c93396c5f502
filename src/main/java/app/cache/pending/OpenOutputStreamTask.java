package app.cache.pending;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Opens $path for writing. The caller owns the returned stream and must close it.
 */
public final class OpenOutputStreamTask extends u1.i_2 implements C1.e_2 {
   public Object L$0;
   public final String $path;

   public OpenOutputStreamTask(String $path, s1.c_2 completion) {
      super(2, completion);
      this.$path = $path;
   }

   @Override
   public final s1.c_2 create(Object value, s1.c_2 completion) {
      OpenOutputStreamTask task = new OpenOutputStreamTask(this.$path, completion);
      task.L$0 = value;
      return task;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((OpenOutputStreamTask) create((N1.y_2) scope, (s1.c_2) completion)).invokeSuspend(n1.o.a);
   }

   @Override
   public final Object invokeSuspend(Object value) {
      t1.a_2 suspended = t1.a_2.COROUTINE_SUSPENDED;
      C0.b_2.V(value);
      N1.y_2 scope = (N1.y_2) this.L$0;
      String path = this.$path;

      Object result;
      try {
         // FileOutputStream creates the file or truncates an existing one. A missing parent folder
         // or a directory path fails, and the error is returned wrapped.
         result = new FileOutputStream(new File(path));
      } catch (Throwable e) {
         result = C0.b_2.s(e);
      }

      return new n1.j_2(result);
   }
}
