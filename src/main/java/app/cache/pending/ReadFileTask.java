/*
 * Coroutine body that turns the captured path into a file item through LocalFileSystem.toFileItem,
 * boxing either the item or the caught exception with TaskResults.boxResult. create binds a new
 * task to the same file system and path and stores the scope value in L$0; invoke runs it at once
 * with Unit.
 */
package app.cache.pending;

import java.io.File;

public final class ReadFileTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
   public Object L$0;
   public final LocalFileSystem this$0;
   public final String $path;

   public ReadFileTask(LocalFileSystem owner, String $path, kotlin.coroutines.Continuation completion) {
      super(2, completion);
      this.this$0 = owner;
      this.$path = $path;
   }

   @Override
   public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
      ReadFileTask task = new ReadFileTask(this.this$0, this.$path, completion);
      task.L$0 = value;
      return task;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((ReadFileTask) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object value) {
      kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
      // A failed resumption value is rethrown before the file is examined, so that failure is not
      // boxed.
      kotlin.ResultKt.throwOnFailure(value);
      kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) this.L$0;
      LocalFileSystem local = this.this$0;
      String path = this.$path;

      Object result;
      try {
         // Any throwable from toFileItem is caught and packaged as a failure result rather than
         // propagated.
         result = LocalFileSystem.toFileItem(local, new File(path));
      } catch (Throwable e) {
         result = kotlin.ResultKt.createFailure(e);
      }

      return TaskResults.boxResult(result);
   }
}
