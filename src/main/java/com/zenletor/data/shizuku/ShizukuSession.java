package com.zenletor.data.shizuku;

import android.os.RemoteException;

import app.archive.BackgroundAction;
import app.compat.AppHelpers;
import lambdas.Action;
import lambdas.Callback2;

import java.io.Closeable;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import shizuku.ShizukuApi;
import shizuku.ShizukuBinding;

/**
 * Wraps a bound Shizuku service. Once closed, it refuses every further call.
 */
public final class ShizukuSession implements Closeable {
   public final ShizukuBinding binding;
   public final ShizukuFiles proxy;
   public final AtomicBoolean closed;

   public ShizukuSession(ShizukuBinding binding, ShizukuServiceConnection connection, ShizukuFiles proxy) {
      this.binding = binding;
      this.proxy = proxy;
      this.closed = new AtomicBoolean(false);
   }

   /**
    * RemoteException becomes an IOException saying the service is gone. IllegalState,
    * IllegalArgument and Security exceptions keep their message or get a fallback. Other
    * throwables pass through unchanged.
    */
   public static Object callRemote(Action call) {
      try {
         try {
            // lets the RemoteException thrown through invoke() be caught below
            if(false) {
               throw (RemoteException)null;
            }
            return call.invoke();
         } catch (RemoteException e) {
            throw new IOException("Shizuku disconnected. Start Shizuku and open a new session.", (Throwable)e);
         } catch (IllegalStateException e) {
            String message = e.getMessage();
            throw new IOException(message != null?message:"Shizuku operation failed", (Throwable)e);
         } catch (IllegalArgumentException e) {
            String message = e.getMessage();
            throw new IOException(message != null?message:"Invalid Shizuku request", (Throwable)e);
         } catch (SecurityException e) {
            String msg = e.getMessage();
            throw new IOException(msg != null?msg:"Shizuku operation denied", (Throwable)e);
         }
      } catch (Throwable undeclared) {
         // IOException is checked but undeclared here, and rethrow lets it escape as is.
         throw rethrow(undeclared);
      }
   }

   public final Object execute(Callback2 op) {
      try {
         if(!this.closed.get()) {
            // Checked before each call: the binder must answer, and a permission result of 0
            // counts as granted.
            if(ShizukuApi.pingBinder() && ShizukuApi.checkSelfPermission() == 0) {
               return callRemote(new BackgroundAction(2, op, this));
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

   @Override
   public final void close() {
      // compareAndSet lets only the first close unbind, even under concurrent calls. Unbind
      // failures are caught.
      if(this.closed.compareAndSet(false, true)) {
         try {
            ShizukuApi.unbindService(this.binding);
         } catch (Throwable e) {
            AppHelpers.wrapException(e);
         }
      }

   }

   // Throws a checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
