package app.cache.pending;

/**
 * Closes the owning repository. No scope is stored because the body never reads one.
 */
public final class CloseStreamTask extends u1.i_2 implements C1.e_2 {
   public final FileRepository this$0;

   public CloseStreamTask(FileRepository owner, s1.c_2 completion) {
      super(2, completion);
      this.this$0 = owner;
   }

   @Override
   public final s1.c_2 create(Object value, s1.c_2 completion) {
      return new CloseStreamTask(this.this$0, completion);
   }

   /**
    * Always returns unit, whatever invokeSuspend yields, while an exception from close still
    * propagates.
    */
   @Override
   public final Object invoke(Object scope, Object completion) {
      CloseStreamTask task = (CloseStreamTask)this.create((N1.y_2)scope, (s1.c_2)completion);
      n1.o unit = n1.o.a;
      task.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object value) {
      t1.a_2 suspended = t1.a_2.COROUTINE_SUSPENDED;
      C0.b_2.V(value);
      this.this$0.close();
      return n1.o.a;
   }
}
