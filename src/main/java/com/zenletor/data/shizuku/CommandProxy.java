/*
 * Forwards each command call over Binder to the command object held by the service. Every method
 * obtains a request and a reply Parcel, writes the interface token and sends its own transaction
 * code (getStdin 1 through destroy 6). It then recycles both parcels in finally, whether or not
 * the call throws. readException turns a failure reported by the service into a local exception
 * before any result is read. The remote field must be set before the first call; FilesProxy.start
 * sets it when it wraps a returned binder.
 */
package com.zenletor.data.shizuku;

import android.os.IBinder;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.os.RemoteException;

public final class CommandProxy implements ShizukuCommand {
   /**
    * Binder of the remote command; every method dereferences it, so it must be non-null before any
    * call.
    */
   public IBinder remote;

   @Override
   public final ParcelFileDescriptor getStdin() throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      Object result;
      try {
         data.writeInterfaceToken("com.zenletor.data.shizuku.IShizukuCommand");
         // Flag 0 makes this a blocking two-way call, so the reply is filled by the time transact
         // returns.
         this.remote.transact(1, data, reply, 0);
         reply.readException();
         Parcelable.Creator<ParcelFileDescriptor> creator = ParcelFileDescriptor.CREATOR;
         // A leading int flags presence: 0 means the service sent no descriptor and null is
         // returned, any other value means a ParcelFileDescriptor follows in the same reply and is
         // unparcelled from it.
         result = reply.readInt() != 0?creator.createFromParcel(reply):null;
      } finally {
         reply.recycle();
         data.recycle();
      }

      return (ParcelFileDescriptor)result;
   }

   @Override
   public final IBinder asBinder() {
      return this.remote;
   }

   @Override
   public final ParcelFileDescriptor getStdout() throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      Object result;
      try {
         data.writeInterfaceToken("com.zenletor.data.shizuku.IShizukuCommand");
         this.remote.transact(2, data, reply, 0);
         reply.readException();
         Parcelable.Creator<ParcelFileDescriptor> creator = ParcelFileDescriptor.CREATOR;
         result = reply.readInt() != 0?creator.createFromParcel(reply):null;
      } finally {
         reply.recycle();
         data.recycle();
      }

      return (ParcelFileDescriptor)result;
   }

   @Override
   public final void destroy() throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      try {
         data.writeInterfaceToken("com.zenletor.data.shizuku.IShizukuCommand");
         this.remote.transact(6, data, reply, 0);
         reply.readException();
      } finally {
         reply.recycle();
         data.recycle();
      }

   }

   @Override
   public final ParcelFileDescriptor getStderr() throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      Object result;
      try {
         data.writeInterfaceToken("com.zenletor.data.shizuku.IShizukuCommand");
         this.remote.transact(3, data, reply, 0);
         reply.readException();
         Parcelable.Creator<ParcelFileDescriptor> creator = ParcelFileDescriptor.CREATOR;
         result = reply.readInt() != 0?creator.createFromParcel(reply):null;
      } finally {
         reply.recycle();
         data.recycle();
      }

      return (ParcelFileDescriptor)result;
   }

   @Override
   public final boolean waitFor(long timeoutMs) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      boolean result;
      try {
         data.writeInterfaceToken("com.zenletor.data.shizuku.IShizukuCommand");
         // The timeout is the only argument, so the service must read exactly one long after the
         // token.
         data.writeLong(timeoutMs);
         this.remote.transact(4, data, reply, 0);
         reply.readException();
         // The boolean travels as an int, and any nonzero value counts as true.
         result = reply.readInt() != 0;
      } finally {
         reply.recycle();
         data.recycle();
      }

      return result;
   }

   @Override
   public final int exitValue() throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      int result;
      try {
         data.writeInterfaceToken("com.zenletor.data.shizuku.IShizukuCommand");
         this.remote.transact(5, data, reply, 0);
         reply.readException();
         // The exit value is read only after readException, so a failure on the service side never
         // yields a bogus number.
         result = reply.readInt();
      } finally {
         reply.recycle();
         data.recycle();
      }

      return result;
   }
}
