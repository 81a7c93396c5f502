/*
 * Resume state for LocalFileSystem.moveEntry, re-entered on the owning file system on resumption.
 */
package app.cache.pending;

public final class MoveEntryContinuation extends u1.c_2 {

   public Object L$0;
   public int label;
   public final LocalFileSystem this$0;

   public MoveEntryContinuation(LocalFileSystem owner, u1.c_2 completion) {
      super(completion);
      this.this$0 = owner;
   }

   @Override
   public final Object invokeSuspend(Object value) {
      this.L$0 = value;
      this.label |= Integer.MIN_VALUE;
      Object result = this.this$0.moveEntry(null, null, this);
      // The suspended marker is returned as is, so the caller suspends too; any other result is
      // wrapped.
      return result == t1.a_2.COROUTINE_SUSPENDED ? result : new n1.j_2(result);
   }
}
