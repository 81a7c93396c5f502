/*
 * Holds seven object slots (one of them a String) and a boolean for FileLoader.replace.
 * invokeSuspend saves the result, sets the top bit of label and calls replace with nulls, false
 * and itself.
 */
package app.browse;

public final class ReplaceContinuation extends u1.c_2 {
   public Object L$0;
   public Object L$1;
   public String L$2;
   public Object L$3;
   public Object L$4;
   public Object L$5;
   public Object L$6;
   public boolean Z$0;
   public Object result;
   public int label;
   public final FileLoader owner;

   public ReplaceContinuation(FileLoader loader, u1.c_2 continuation) {
      super(continuation);
      this.owner = loader;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.owner.replace(null, null, null, false, null, null, null, this);
   }
}
