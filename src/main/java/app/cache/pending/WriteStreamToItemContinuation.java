/*
 * Resume state for the static AppUtils.writeStreamToItem. It keeps the source InputStream, a
 * String and a Long across suspension, and keeps the latest resumption value in result.
 */
package app.cache.pending;

import app.helpers.AppUtils;

import java.io.InputStream;

public final class WriteStreamToItemContinuation extends u1.c_2 {
   public InputStream L$0;
   public String L$1;
   public Long L$2;
   public C1.c_2 L$3;
   public Object result;
   public int label;

   public WriteStreamToItemContinuation(s1.c_2 completion) {
      super(completion);
   }

   @Override
   public final Object invokeSuspend(Object value) {
      this.result = value;
      this.label |= Integer.MIN_VALUE;
      Object result = AppUtils.writeStreamToItem(null, null, null, null, null, null, this);
      // The suspended marker passes through unchanged; a finished result is wrapped.
      return result == t1.a_2.COROUTINE_SUSPENDED ? result : new n1.j_2(result);
   }
}
