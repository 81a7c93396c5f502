/*
 * Receives exceptions for an ImageLoader. handleException only calls getClass on owner and does
 * not rethrow the throwable.
 */
package imageloader;

import N1.v_2;
import N1.w_2;

public final class ErrorHandlerContext extends s1.a_2 implements w_2 {
   public final ImageLoader owner;

   public ErrorHandlerContext(ImageLoader loader) {
      super(v_2.a);
      this.owner = loader;
   }

   @Override
   public final void handleException(s1.h_2 context, Throwable e) {
      owner.getClass();
   }
}
