/*
 * Keeps a view model, a String and a long for BrowserViewModel.loadDirectory. It re-enters
 * loadDirectory with three nulls and itself after setting the top bit of label.
 */
package app.browse;

public final class UploadContinuation extends u1.c_2 {
   public BrowserViewModel L$0;
   public String L$1;
   public long J$0;
   public Object result;
   public int label;
   public final BrowserViewModel owner;

   public UploadContinuation(BrowserViewModel viewModel, u1.c_2 continuation) {
      super(continuation);
      this.owner = viewModel;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.owner.loadDirectory(null, null, null, this);
   }
}
