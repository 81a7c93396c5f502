/*
 * Rewrites the RunningTransfer held in an EventChannel's state, and fails when that state holds
 * anything else. invoke builds a fresh copy bound to the same channel through create, runs
 * invokeSuspend on it with n1.o.a, and returns n1.o.a whatever invokeSuspend produced.
 */
package app.browse;

import app.cache.pending.AbortSignal;

public final class CancelOperationAction extends u1.i_2 implements C1.e_2 {
   public final EventChannel this$0;

   public CancelOperationAction(EventChannel channel, s1.c_2 continuation) {
      super(2, continuation);
      this.this$0 = channel;
   }

   @Override
   public final s1.c_2 create(Object value, s1.c_2 continuation) {
      return new CancelOperationAction(this.this$0, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      // The scope argument is only cast, then dropped, because create does not keep it.
      CancelOperationAction action = (CancelOperationAction)this.create((N1.y_2)scope, (s1.c_2)continuation);
      n1.o unit = n1.o.a;
      action.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      t1.a_2 suspended = t1.a_2.COROUTINE_SUSPENDED;
      C0.b_2.V($result);
      ThreadLocal current = AbortSignal.current;
      C0.b_2.k();
      EventChannel channel = this.this$0;
      Object value = channel.state.getValue();
      RunningTransfer transfer;
      // A null state also fails this instanceof test, so it ends in the IllegalStateException
      // below.
      if (value instanceof RunningTransfer) {
         transfer = (RunningTransfer)value;
      } else {
         transfer = null;
      }

      if (transfer == null) {
         throw new IllegalStateException("No active operation");
      } else {
         // Passes null, false and the mask 11 to copy$default, then writes the copy back through
         // state.k. Exceptions from here reach invoke's caller unchanged.
         RunningTransfer updated = RunningTransfer.copy$default(transfer, null, false, 11);
         Q1.a0_2 state = channel.state;
         state.getClass();
         state.k(null, updated);
         return n1.o.a;
      }
   }
}
