/*
 * Resume state for the static AppUtils.openWriteStream, keeping two of its objects across
 * suspension in L$0 and L$1.
 */
package app.cache.pending;

import app.helpers.AppUtils;

public final class OpenWriteStreamContinuation extends u1.c_2 {
   public Object L$0;
   public Object L$1;
   public Object result;
   public int label;

   public OpenWriteStreamContinuation(s1.c_2 completion) {
      super(completion);
   }

   @Override
   public final Object invokeSuspend(Object value) {
      this.result = value;
      this.label |= Integer.MIN_VALUE;
      // Resumption stores the value in result and flags the sign bit of label before re-entering
      // openWriteStream with itself.
      Object result = AppUtils.openWriteStream(null, null, null, this);
      // The suspended marker is returned as is; any other value is wrapped.
      return result == t1.a_2.COROUTINE_SUSPENDED ? result : new n1.j_2(result);
   }
}
