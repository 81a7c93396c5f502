/*
 * Wraps a bound Shizuku user service for callers that expect IOExceptions. Every operation goes
 * through execute, which refuses work once the session is closed or Shizuku is unreachable or
 * unauthorized. callRemote then runs the call and turns Binder and runtime failures into
 * IOExceptions, which rethrow throws without declaring them. close unbinds once, and after that
 * every call fails.
 */
package com.zenletor.data.shizuku;

import android.os.RemoteException;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import rikka.shizuku.Shizuku;

import java.io.Closeable;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ShizukuSession implements Closeable {
   public final Shizuku.UserServiceArgs binding;
   public final ShizukuServiceConnection connection;
   public final ShizukuFiles proxy;
   /**
    * Set once by close; from then on execute throws instead of calling the proxy.
    */
   public final AtomicBoolean closed;

   public ShizukuSession(Shizuku.UserServiceArgs binding, ShizukuServiceConnection connection, ShizukuFiles proxy) {
      this.binding = binding;
      this.connection = connection;
      this.proxy = proxy;
      this.closed = new AtomicBoolean(false);
   }

   public static <T> T callRemote(Function0<T> call) {
      try {
         try {
            // lets the RemoteException thrown through invoke() be caught below
            if(false) {
               throw (RemoteException)null;
            }
            return call.invoke();
         } catch (RemoteException e) {
            // E.g. a RemoteException sneaked out of the lambda in start ends up here and becomes
            // this IOException.
            throw new IOException("Shizuku disconnected. Start Shizuku and open a new session.", (Throwable)e);
         } catch (IllegalStateException e) {
            String message = e.getMessage();
            // A null message falls back to fixed text; e.g. an IllegalStateException without a
            // message becomes an IOException reading "Shizuku operation failed".
            throw new IOException(message != null?message:"Shizuku operation failed", (Throwable)e);
         } catch (IllegalArgumentException e) {
            String message = e.getMessage();
            throw new IOException(message != null?message:"Invalid Shizuku request", (Throwable)e);
         } catch (SecurityException e) {
            String msg = e.getMessage();
            throw new IOException(msg != null?msg:"Shizuku operation denied", (Throwable)e);
         }
      } catch (Throwable undeclared) {
         // Everything else leaves unchanged, including the IOExceptions built above and any other
         // runtime exception.
         throw rethrow(undeclared);
      }
   }

   public final <T> T execute(Function1<ShizukuFiles, T> op) {
      try {
         if(!this.closed.get()) {
            // checkSelfPermission returns 0, PERMISSION_GRANTED, only when this app holds the
            // Shizuku permission.
            if(Shizuku.pingBinder() && Shizuku.checkSelfPermission() == 0) {
               return callRemote(() -> op.invoke(this.proxy));
            } else {
               throw new IOException("Shizuku stopped or permission was revoked. Open a new session after authorizing Shizuku.");
            }
         } else {
            throw new IOException("Shizuku session is closed. Open a new session.");
         }
      } catch (Throwable undeclared) {
         throw rethrow(undeclared);
      }
   }

   /** Runs [op] on the service's file interface; the same checks as execute apply. */
   public final <T> T files(Function1<ShizukuFiles, T> op) {
      return execute(op);
   }

   /** Starts a shell command in the service, as a Process of this app. */
   public final Process start(String command) {
      return new ShizukuProcess(execute(files -> {
         try {
            return files.start(command);
         } catch (RemoteException e) {
            throw rethrow(e);
         }
      }));
   }

   @Override
   public final void close() {
      // compareAndSet lets only the first close unbind, even when several threads close at once.
      if(this.closed.compareAndSet(false, true)) {
         try {
            Shizuku.unbindUserService(this.binding, this.connection, true);
         } catch (Throwable e) {
            // Unbinding is best effort.
         }
      }

   }

   // Throws a checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
