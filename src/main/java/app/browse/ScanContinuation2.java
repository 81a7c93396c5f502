/*
 * Carries slots, including an Iterator, for the static FileLoader.scan and re-enters it with five
 * nulls and itself. It keeps no owner field because scan is called without an instance.
 */
package app.browse;

import java.util.Iterator;

public final class ScanContinuation2 extends u1.c_2 {
   public Object L$0;
   public Object L$1;
   public String L$2;
   public C1.c_2 L$3;
   public Iterator L$4;
   public Object result;
   public int label;

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      FileLoader loader = FileLoader.INSTANCE;
      return FileLoader.scan(null, null, null, null, null, this);
   }

   public ScanContinuation2(s1.c_2 continuation) {
      super(continuation);
   }
}
