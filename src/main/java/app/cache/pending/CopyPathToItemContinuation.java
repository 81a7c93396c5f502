/*
 * Resume state for the static AppUtils.copyPathToItem. Its typed fields hold the call's locals
 * across suspension, among them a String, a Long and a ProgressTracker.
 */
package app.cache.pending;

import app.helpers.AppUtils;

public final class CopyPathToItemContinuation extends u1.c_2 {
   public Object L$0;
   public String L$1;
   public Long L$2;
   public C1.c_2 L$3;
   public ProgressTracker L$4;
   public Object result;
   public int label;

   public CopyPathToItemContinuation(s1.c_2 completion) {
      super(completion);
   }

   @Override
   public final Object invokeSuspend(Object value) {
      this.result = value;
      this.label |= Integer.MIN_VALUE;
      Object result = AppUtils.copyPathToItem(null, null, null, null, null, this);
      // The suspended marker is returned as is; any finished result is wrapped.
      return result == t1.a_2.COROUTINE_SUSPENDED ? result : new n1.j_2(result);
   }
}
