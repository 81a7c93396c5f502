/*
 * Renames one FileItem through the view model's repository and returns the outcome, or FALSE when
 * the attempt fails. create keeps the scope in L$0, and invoke runs a fresh copy on n1.o.a.
 */
package app.browse;

import com.zenletor.data.model.FileItem;

import java.util.List;

public final class RenameFileAction extends u1.i_2 implements C1.e_2 {
   public Object L$0;
   public final FileScanViewModel this$0;
   public final FileItem $item;

   public RenameFileAction(FileScanViewModel viewModel, FileItem item, s1.c_2 continuation) {
      super(2, continuation);
      this.this$0 = viewModel;
      this.$item = item;
   }

   @Override
   public final s1.c_2 create(Object scope, s1.c_2 continuation) {
      RenameFileAction action = new RenameFileAction(this.this$0, this.$item, continuation);
      action.L$0 = scope;
      return action;
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((RenameFileAction)this.create((N1.y_2)scope, (s1.c_2)continuation)).invokeSuspend(n1.o.a);
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      t1.a_2 suspended = t1.a_2.COROUTINE_SUSPENDED;
      C0.b_2.V($result);
      N1.y_2 scope = (N1.y_2)this.L$0;
      FileScanViewModel viewModel = this.this$0;
      FileItem item = this.$item;

      Object renamed;
      try {
         // The permissionChecker call and its cast to List also sit inside the try, so a throw
         // from either is caught just like one from rename, and the Throwable is handed to
         // C0.b_2.s.
         renamed = viewModel.repository.rename(item, (List)viewModel.permissionChecker.invoke(), viewModel.permissionRequester);
      } catch (Throwable e) {
         renamed = C0.b_2.s(e);
      }

      Boolean fallback = Boolean.FALSE;
      // Any result that is an n1.i_2 is replaced by Boolean.FALSE, and every other value,
      // including the rename result, is returned unchanged.
      return renamed instanceof n1.i_2 ? fallback : renamed;
   }
}
