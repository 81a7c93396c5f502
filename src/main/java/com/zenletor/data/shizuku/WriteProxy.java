/*
 * Client proxy for a remote writer: openSink, commit and abort each send one blocking transaction
 * (codes 1, 2 and 3) and recycle their parcels in finally. FilesProxy.openWrite sets remote when
 * it wraps a writer binder.
 */
package com.zenletor.data.shizuku;

import android.os.IBinder;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.os.RemoteException;

public final class WriteProxy implements ShizukuWrite {
   public IBinder remote;

   @Override
   public final ParcelFileDescriptor openSink() throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      Object result;
      try {
         data.writeInterfaceToken("com.zenletor.data.shizuku.IShizukuWrite");
         this.remote.transact(1, data, reply, 0);
         reply.readException();
         Parcelable.Creator<ParcelFileDescriptor> creator = ParcelFileDescriptor.CREATOR;
         // A zero flag gives null; otherwise the sink descriptor is unparcelled from the reply.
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
   public final void commit() {
      // ShizukuWrite.commit declares no RemoteException, so any failure here is caught and
      // rethrown undeclared. A caller that catches RemoteException, as ShizukuSession.callRemote
      // does, still sees it as that type.
      try {
         Parcel data = Parcel.obtain();
         Parcel reply = Parcel.obtain();

         try {
            data.writeInterfaceToken("com.zenletor.data.shizuku.IShizukuWrite");
            this.remote.transact(2, data, reply, 0);
            reply.readException();
         } finally {
            reply.recycle();
            data.recycle();
         }
      } catch (Throwable undeclared) {
         throw rethrow(undeclared);
      }

   }

   @Override
   public final void abort() throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      try {
         data.writeInterfaceToken("com.zenletor.data.shizuku.IShizukuWrite");
         // Nothing is read back; the call returns normally only when the service reported no
         // exception.
         this.remote.transact(3, data, reply, 0);
         reply.readException();
      } finally {
         reply.recycle();
         data.recycle();
      }

   }

   // Throws a checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
