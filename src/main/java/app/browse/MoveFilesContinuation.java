/*
 * Holds eight slots for FileLoader.move: the loader, two RemoteStorage values, two strings, two
 * callbacks typed C1.e_2 and C1.c_2, and a FileItem. invokeSuspend saves the result, sets the top
 * bit of label and calls move with six nulls and itself.
 */
package app.browse;

import com.zenletor.data.model.FileItem;

import app.cache.pending.RemoteStorage;

public final class MoveFilesContinuation extends u1.c_2 {
   public FileLoader L$0;
   public RemoteStorage L$1;
   public RemoteStorage L$2;
   public String L$3;
   public String L$4;
   public C1.e_2 L$5;
   public C1.c_2 L$6;
   public FileItem L$7;
   public Object result;
   public int label;
   public final FileLoader this$0;

   public MoveFilesContinuation(FileLoader loader, u1.c_2 continuation) {
      super(continuation);
      this.this$0 = loader;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.move(null, null, null, null, null, null, this);
   }
}
