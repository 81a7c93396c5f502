/*
 * Stores the incoming result, sets the top bit of label and re-enters resumeSession on this$0,
 * passing null and this object.
 */
package app.browse;

public final class CopyFilesContinuation extends u1.c_2 {
   public Object result;
   public int label;
   public final BrowserViewModel this$0;

   public CopyFilesContinuation(BrowserViewModel viewModel, u1.c_2 continuation) {
      super(continuation);
      this.this$0 = viewModel;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      this.result = $result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.resumeSession(null, this);
   }
}
