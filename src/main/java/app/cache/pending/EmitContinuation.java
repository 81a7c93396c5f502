/*
 * Resume state for Q1.r_2.emit.
 */
package app.cache.pending;

public final class EmitContinuation extends u1.c_2 {

   public Object L$0;
   public int label;
   public final Q1.r_2 this$0;

   public EmitContinuation(Q1.r_2 owner, s1.c_2 completion) {
      super(completion);
      this.this$0 = owner;
   }

   @Override
   public final Object invokeSuspend(Object value) {
      this.L$0 = value;
      this.label |= Integer.MIN_VALUE;
      // Unlike its siblings, it returns emit's result directly, with no check for the suspended
      // marker and no wrapping.
      return this.this$0.emit(null, this);
   }
}
