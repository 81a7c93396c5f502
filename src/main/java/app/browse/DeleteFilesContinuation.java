/*
 * Keeps a view model, a FileItem and a long between steps of FileScanViewModel.deleteItem. It
 * resumes deleteItem with a null item and this object after setting the top bit of label.
 */
package app.browse;

import com.zenletor.data.model.FileItem;

public final class DeleteFilesContinuation extends u1.c_2 {
   public FileScanViewModel L$0;
   public FileItem L$1;
   public long J$0;
   public Object result;
   public int label;
   public final FileScanViewModel this$0;

   public DeleteFilesContinuation(FileScanViewModel viewModel, u1.c_2 continuation) {
      super(continuation);
      this.this$0 = viewModel;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      this.result = $result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.deleteItem((FileItem)null, this);
   }
}
