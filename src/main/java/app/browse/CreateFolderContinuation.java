/*
 * Keeps two String slots for FileLoader.createFolder. invokeSuspend saves the result, sets the top
 * bit of label and calls createFolder with four nulls and itself.
 */
package app.browse;

public final class CreateFolderContinuation extends u1.c_2 {
   public String L$0;
   public String L$1;
   public Object result;
   public int label;
   public final FileLoader owner;

   public CreateFolderContinuation(FileLoader loader, u1.c_2 continuation) {
      super(continuation);
      this.owner = loader;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.owner.createFolder(null, null, null, null, this);
   }
}
