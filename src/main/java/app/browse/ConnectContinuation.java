/*
 * Holds a BrowserViewModel slot for BrowserViewModel.loadTrash. On invokeSuspend it stores the
 * result, sets the top bit of label and calls loadTrash with owner and itself.
 */
package app.browse;

public final class ConnectContinuation extends u1.c_2 {
   public BrowserViewModel L$0;
   public Object result;
   public int label;
   public final BrowserViewModel owner;

   public ConnectContinuation(BrowserViewModel viewModel, u1.c_2 continuation) {
      super(continuation);
      this.owner = viewModel;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return BrowserViewModel.loadTrash(this.owner, this);
   }
}
