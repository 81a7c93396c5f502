package app.cache.pending;

/**
 * Reads the file at the path resolved from $key.
 */
public final class OpenSourceTask extends u1.i_2 implements C1.e_2 {
   public final FileRepository this$0;
   public final String $key;

   public OpenSourceTask(FileRepository owner, String $key, s1.c_2 completion) {
      super(2, completion);
      this.this$0 = owner;
      this.$key = $key;
   }

   @Override
   public final s1.c_2 create(Object value, s1.c_2 completion) {
      return new OpenSourceTask(this.this$0, this.$key, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((OpenSourceTask)this.create((N1.y_2)scope, (s1.c_2)completion)).invokeSuspend(n1.o.a);
   }

   @Override
   public final Object invokeSuspend(Object value) {
      t1.a_2 suspended = t1.a_2.COROUTINE_SUSPENDED;
      C0.b_2.V(value);
      FileRepository repo = this.this$0;
      // Unlike ReadFileTask, errors are not caught here and the result is returned unwrapped.
      return repo.readFile(FileRepository.resolvePath(this.$key));
   }
}
