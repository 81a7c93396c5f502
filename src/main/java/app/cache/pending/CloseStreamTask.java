/*
 * Coroutine body that closes the owning FileRepository and ends with Unit; it never suspends.
 */
package app.cache.pending;

public final class CloseStreamTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
   public final FileRepository this$0;

   public CloseStreamTask(FileRepository owner, kotlin.coroutines.Continuation completion) {
      super(2, completion);
      this.this$0 = owner;
   }

   @Override
   public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
      return new CloseStreamTask(this.this$0, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      // create ignores the scope value and binds a fresh task to the same repository, so each
      // invoke starts from clean state.
      CloseStreamTask task = (CloseStreamTask)this.create((kotlinx.coroutines.CoroutineScope)scope, (kotlin.coroutines.Continuation)completion);
      kotlin.Unit unit = kotlin.Unit.INSTANCE;
      // The value invokeSuspend returns is dropped; invoke always reports Unit.
      task.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object value) {
      kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
      // A failed resumption value is rethrown here, so close is skipped when the task is resumed
      // with an error.
      kotlin.ResultKt.throwOnFailure(value);
      this.this$0.close();
      return kotlin.Unit.INSTANCE;
   }
}
