/*
 * Resumes FileLoader.refresh with five nulls and itself after setting the top bit of label.
 */
package app.browse;

public final class RefreshContinuation extends u1.c_2 {
   public Object result;
   public int label;
   public final FileLoader owner;

   public RefreshContinuation(FileLoader loader, u1.c_2 continuation) {
      super(continuation);
      this.owner = loader;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      Object value = this.owner.refresh(null, null, null, null, null, this);
      // Returns COROUTINE_SUSPENDED untouched and wraps any other value in a new n1.j_2.
      if (value == t1.a_2.COROUTINE_SUSPENDED) {
         return value;
      } else {
         return new n1.j_2(value);
      }
   }
}
