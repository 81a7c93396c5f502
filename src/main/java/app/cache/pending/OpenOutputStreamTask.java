/*
 * Coroutine body that opens a FileOutputStream on the captured path and hands it, or the failure
 * from opening it, to TaskResults.boxResult. create copies the path into a new task and stores the
 * scope value in L$0; invoke runs that task at once with Unit.
 */
package app.cache.pending;

import java.io.File;
import java.io.FileOutputStream;

public final class OpenOutputStreamTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
   public Object L$0;
   public final String $path;

   public OpenOutputStreamTask(String $path, kotlin.coroutines.Continuation completion) {
      super(2, completion);
      this.$path = $path;
   }

   @Override
   public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
      OpenOutputStreamTask task = new OpenOutputStreamTask(this.$path, completion);
      task.L$0 = value;
      return task;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((OpenOutputStreamTask) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object value) {
      kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
      // A failed resumption value is rethrown here rather than boxed.
      kotlin.ResultKt.throwOnFailure(value);
      kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) this.L$0;
      String path = this.$path;

      Object result;
      try {
         // FileOutputStream creates an absent file and truncates an existing one; a missing parent
         // directory or denied access throws, and the catch turns that into a failure result.
         result = new FileOutputStream(new File(path));
      } catch (Throwable e) {
         result = kotlin.ResultKt.createFailure(e);
      }

      return TaskResults.boxResult(result);
   }
}
