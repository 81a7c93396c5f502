/*
 * Re-enters FileLoader.delete with six nulls and itself after setting the top bit of label.
 */
package app.browse;

public final class DeleteContinuation extends u1.c_2 {
   public Object result;
   public int label;
   public final FileLoader this$0;

   public DeleteContinuation(FileLoader loader, u1.c_2 continuation) {
      super(continuation);
      this.this$0 = loader;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      Object value = this.this$0.delete(null, null, null, null, null, null, this);
      // The COROUTINE_SUSPENDED marker passes through as it is, and any other result is wrapped in
      // a new n1.j_2.
      if (value == t1.a_2.COROUTINE_SUSPENDED) {
         return value;
      } else {
         return new n1.j_2(value);
      }
   }
}
