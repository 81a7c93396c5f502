/*
 * Resume state for FileRepository.syncDirectory. syncDirectory is static and takes the owning
 * repository explicitly plus two further arguments.
 */
package app.cache.pending;

public final class SyncDirectoryContinuation extends u1.c_2 {

   public Object L$0;
   public int label;
   public final FileRepository this$0;

   public SyncDirectoryContinuation(FileRepository owner, u1.c_2 completion) {
      super(completion);
      this.this$0 = owner;
   }

   @Override
   public final Object invokeSuspend(Object value) {
      this.L$0 = value;
      this.label |= Integer.MIN_VALUE;
      Object result = FileRepository.syncDirectory(this.this$0, null, null, this);
      // The suspended marker passes through unchanged; a finished result is wrapped in n1.j_2.
      return result == t1.a_2.COROUTINE_SUSPENDED ? result : new n1.j_2(result);
   }
}
