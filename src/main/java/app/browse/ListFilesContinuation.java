/*
 * Keeps a view model, a String and a BrowserSession for BrowserViewModel.closeSession. On
 * invokeSuspend it sets the top bit of label and calls closeSession with viewModel, null and
 * itself.
 */
package app.browse;

public final class ListFilesContinuation extends u1.c_2 {
   public BrowserViewModel L$0;
   public String L$1;
   public BrowserSession L$2;
   public Object result;
   public int label;
   public final BrowserViewModel viewModel;

   public ListFilesContinuation(BrowserViewModel viewModel, u1.c_2 continuation) {
      super(continuation);
      this.viewModel = viewModel;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return BrowserViewModel.closeSession(this.viewModel, null, this);
   }
}
