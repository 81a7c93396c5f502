/*
 * Coroutine body that opens a FileInputStream on the captured path and returns it through
 * TaskResults.boxResult. A failure to open becomes a failure result rather than an exception
 * thrown to the caller.
 */
package app.cache.pending;

import java.io.File;
import java.io.FileInputStream;

public final class OpenInputStreamTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
   public Object L$0;
   public final String $path;

   public OpenInputStreamTask(String $path, kotlin.coroutines.Continuation completion) {
      super(2, completion);
      this.$path = $path;
   }

   @Override
   public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
      OpenInputStreamTask task = new OpenInputStreamTask(this.$path, completion);
      // The scope value is kept in L$0 of the new task, which carries its own copy of the path;
      // invoke runs that task at once with Unit.
      task.L$0 = value;
      return task;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((OpenInputStreamTask) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object value) {
      kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
      // A failed resumption value is rethrown before the file is touched, so it is never boxed.
      kotlin.ResultKt.throwOnFailure(value);
      kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) this.L$0;
      String path = this.$path;

      Object result;
      try {
         // A missing or unreadable file makes the constructor throw, for example
         // FileNotFoundException, and the catch records it with createFailure.
         result = new FileInputStream(new File(path));
      } catch (Throwable e) {
         result = kotlin.ResultKt.createFailure(e);
      }

      return TaskResults.boxResult(result);
   }
}
