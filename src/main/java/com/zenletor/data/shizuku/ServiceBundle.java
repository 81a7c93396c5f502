package com.zenletor.data.shizuku;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Holds three references that are fixed at construction. None of them is checked, so any may be
 * null.
 */
public final class ServiceBundle {
   public final Function1<Throwable, Object> handle;
   public final Function0<Object> function;
   public final ShizukuAction scope;

   public ServiceBundle(Function1<Throwable, Object> handle, Function0<Object> function, ShizukuAction scope) {
      this.handle = handle;
      this.function = function;
      this.scope = scope;
   }

   /** Refuses callers other than the app (the service's checkCaller). */
   public final void config() {
      this.function.invoke();
   }

   /** The message a failure is reported with (the service's describe). */
   public final String handle(Throwable error) {
      return (String) this.handle.invoke(error);
   }

   /** Releases the service's hold on the finished transfer. */
   public final void scope() {
      this.scope.invoke();
   }
}
