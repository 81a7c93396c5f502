/*
 * Saved coroutine state for SmbFileSystem.exists; when resumed it keeps the incoming value in
 * result and calls exists again with this continuation.
 */
package remote.smb;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SmbExistsContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final SmbFileSystem this$0;

   public SmbExistsContinuation(SmbFileSystem fileSystem, ContinuationImpl completion) {
      super(completion);
      this.this$0 = fileSystem;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      this.result = $result;
      // label gets its sign bit set first; a COROUTINE_SUSPENDED answer goes back unchanged, and
      // any other answer is wrapped in n1.j_2.
      this.label |= Integer.MIN_VALUE;
      Object outcome = this.this$0.exists(null, this);
      return outcome == CoroutineSingletons.COROUTINE_SUSPENDED ? outcome : new n1.j_2(outcome);
   }
}
