/*
 * Keeps the slots used by TransferController.run between steps (the controller, a TransferTask and
 * a Closeable) and resumes run with this object.
 */
package app.browse;

import java.io.Closeable;

public final class CloseStreamContinuation extends u1.c_2 {
   public TransferController L$0;
   public TransferTask L$1;
   public Closeable L$2;
   public Object result;
   public int label;
   public final TransferController controller;

   public CloseStreamContinuation(TransferController controller, s1.c_2 continuation) {
      super(continuation);
      this.controller = controller;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Sets only the sign bit, so a label of 1 becomes 0x80000001 and its lower 31 bits survive.
      this.label |= Integer.MIN_VALUE;
      return this.controller.run(null, this);
   }
}
