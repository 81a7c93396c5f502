/*
 * Coroutine body that maps the captured key to a path with FileRepository.resolvePath and returns
 * the repository's readFile result for it.
 */
package app.cache.pending;

public final class OpenSourceTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
   public final FileRepository this$0;
   public final String $key;

   public OpenSourceTask(FileRepository owner, String $key, kotlin.coroutines.Continuation completion) {
      super(2, completion);
      this.this$0 = owner;
      this.$key = $key;
   }

   @Override
   public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
      // The scope value is ignored; the new task carries only the repository and the key.
      return new OpenSourceTask(this.this$0, this.$key, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((OpenSourceTask)this.create((kotlinx.coroutines.CoroutineScope)scope, (kotlin.coroutines.Continuation)completion)).invokeSuspend(kotlin.Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object value) {
      kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
      kotlin.ResultKt.throwOnFailure(value);
      FileRepository repo = this.this$0;
      // There is no catch here, unlike the stream tasks, so an exception from resolvePath or
      // readFile reaches the caller directly.
      return repo.readFile(FileRepository.resolvePath(this.$key));
   }
}
