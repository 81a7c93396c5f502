/*
 * Coroutine lambda that closes the file system's SMB connections; it captures no path and keeps no
 * scope, so create just builds a fresh instance around the completion.
 */
package remote.smb;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SmbDisconnectAction extends SuspendLambda implements Function2<Object, Object, Object> {
   public final SmbFileSystem this$0;

   public SmbDisconnectAction(SmbFileSystem fileSystem, Continuation completion) {
      super(2, completion);
      this.this$0 = fileSystem;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new SmbDisconnectAction(this.this$0, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      // invoke runs the body synchronously and returns Unit whatever invokeSuspend returned.
      SmbDisconnectAction action = (SmbDisconnectAction)this.create((CoroutineScope)scope, (Continuation)completion);
      Unit unit = Unit.INSTANCE;
      action.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      // A failed incoming result is rethrown here, so closeConnections is skipped in that case.
      kotlin.ResultKt.throwOnFailure($result);
      this.this$0.closeConnections();
      return Unit.INSTANCE;
   }
}
