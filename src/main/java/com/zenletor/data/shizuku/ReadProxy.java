/*
 * Client proxy for a remote reader. openStream fetches a descriptor to read from (code 1), and
 * getSize fetches a long (code 2). Each is one blocking transaction whose parcels are recycled in
 * finally. FilesProxy.openRead sets remote when it wraps a reader binder.
 */
package com.zenletor.data.shizuku;

import android.os.IBinder;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.os.RemoteException;

public final class ReadProxy implements ShizukuRead {
   public IBinder remote;

   @Override
   public final IBinder asBinder() {
      return this.remote;
   }

   @Override
   public final ParcelFileDescriptor openStream() throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      Object result;
      try {
         data.writeInterfaceToken("com.zenletor.data.shizuku.IShizukuRead");
         this.remote.transact(1, data, reply, 0);
         reply.readException();
         Parcelable.Creator<ParcelFileDescriptor> creator = ParcelFileDescriptor.CREATOR;
         // A zero flag means the service sent no descriptor and null is returned; otherwise the
         // descriptor is unparcelled from the reply.
         result = reply.readInt() != 0?creator.createFromParcel(reply):null;
      } finally {
         reply.recycle();
         data.recycle();
      }

      return (ParcelFileDescriptor)result;
   }

   @Override
   public final long getSize() throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      long result;
      try {
         data.writeInterfaceToken("com.zenletor.data.shizuku.IShizukuRead");
         this.remote.transact(2, data, reply, 0);
         reply.readException();
         result = reply.readLong();
      } finally {
         reply.recycle();
         data.recycle();
      }

      return result;
   }
}
