/*
 * Runs the view model's permissionChecker and returns its result. It is a two-argument action that
 * create rebuilds for each call with the same view model.
 */
package app.browse;

public final class ClearSelectionAction extends u1.i_2 implements C1.e_2 {
   public final FileScanViewModel this$0;

   public ClearSelectionAction(FileScanViewModel viewModel, s1.c_2 continuation) {
      super(2, continuation);
      this.this$0 = viewModel;
   }

   @Override
   public final s1.c_2 create(Object value, s1.c_2 continuation) {
      return new ClearSelectionAction(this.this$0, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      // The scope is cast to N1.y_2 but not stored, and invokeSuspend starts from n1.o.a.
      return ((ClearSelectionAction)this.create((N1.y_2)scope, (s1.c_2)continuation)).invokeSuspend(n1.o.a);
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      t1.a_2 suspended = t1.a_2.COROUTINE_SUSPENDED;
      C0.b_2.V($result);
      return this.this$0.permissionChecker.invoke();
   }
}
