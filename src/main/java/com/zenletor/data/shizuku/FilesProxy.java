/*
 * Client side of the file service interface. Each method packs the descriptor token and its
 * arguments into a Parcel, makes a blocking transact with a fixed code and rethrows any reported
 * exception through readException. It then decodes the reply before finally recycles both parcels.
 * The codes and argument order mirror FilesStub.onTransact, so any change must be made on both
 * sides. Methods returning a service object read a binder and either use the local object or wrap
 * it in ReadProxy, WriteProxy or CommandProxy, setting the wrapper's remote field.
 */
package com.zenletor.data.shizuku;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class FilesProxy implements ShizukuFiles {
   /**
    * Binder of the file service; FilesStub.asInterface sets it right after construction, and every
    * call dereferences it.
    */
   public IBinder remote;

   @Override
   public final IBinder asBinder() {
      return this.remote;
   }

   @Override
   public final void createFile(String target) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      try {
         data.writeInterfaceToken("com.zenletor.data.shizuku.IShizukuFiles");
         data.writeString(target);
         // The stub answers code 10 with writeNoException alone, so nothing is read beyond the
         // exception header.
         this.remote.transact(10, data, reply, 0);
         reply.readException();
      } finally {
         reply.recycle();
         data.recycle();
      }

   }

   @Override
   public final boolean exists(String target) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      boolean result;
      try {
         data.writeInterfaceToken("com.zenletor.data.shizuku.IShizukuFiles");
         data.writeString(target);
         this.remote.transact(6, data, reply, 0);
         reply.readException();
         // The stub writes 1 or 0 here, and any nonzero value is taken as true.
         result = reply.readInt() != 0;
      } finally {
         reply.recycle();
         data.recycle();
      }

      return result;
   }

   @Override
   public final String fingerprint(String target) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      String result;
      try {
         data.writeInterfaceToken("com.zenletor.data.shizuku.IShizukuFiles");
         data.writeString(target);
         // The reply is a single string, which comes back null when the service wrote null.
         this.remote.transact(8, data, reply, 0);
         reply.readException();
         result = reply.readString();
      } finally {
         reply.recycle();
         data.recycle();
      }

      return result;
   }

   @Override
   public final void mkdir(String target) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      try {
         data.writeInterfaceToken("com.zenletor.data.shizuku.IShizukuFiles");
         data.writeString(target);
         this.remote.transact(9, data, reply, 0);
         reply.readException();
      } finally {
         reply.recycle();
         data.recycle();
      }

   }

   @Override
   public final ShizukuRead openRead(String target) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      ShizukuRead result;
      try {
         data.writeInterfaceToken("com.zenletor.data.shizuku.IShizukuFiles");
         data.writeString(target);
         this.remote.transact(13, data, reply, 0);
         reply.readException();
         // A null binder means the service returned no reader, and null is passed on to the
         // caller.
         IBinder binder = reply.readStrongBinder();
         if(binder == null) {
            result = null;
         } else {
            // queryLocalInterface yields the object itself only when the service lives in this
            // process; otherwise the binder is wrapped so later calls become transactions.
            IInterface iface = binder.queryLocalInterface("com.zenletor.data.shizuku.IShizukuRead");
            if(iface != null && iface instanceof ShizukuRead) {
               result = (ShizukuRead)iface;
            } else {
               ReadProxy proxy = new ReadProxy();
               proxy.remote = binder;
               result = proxy;
            }
         }
      } finally {
         reply.recycle();
         data.recycle();
      }

      return result;
   }

   @Override
   public final ShizukuWrite openWrite(String target, String replace, IBinder session) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      ShizukuWrite result;
      try {
         data.writeInterfaceToken("com.zenletor.data.shizuku.IShizukuFiles");
         data.writeString(target);
         // replace follows target, and the session binder comes last; the stub reads them back in
         // that same order.
         data.writeString(replace);
         // A null session is written as a null binder.
         data.writeStrongBinder(session);
         this.remote.transact(14, data, reply, 0);
         reply.readException();
         IBinder binder = reply.readStrongBinder();
         if(binder == null) {
            result = null;
         } else {
            IInterface iface = binder.queryLocalInterface("com.zenletor.data.shizuku.IShizukuWrite");
            if(iface != null && iface instanceof ShizukuWrite) {
               result = (ShizukuWrite)iface;
            } else {
               WriteProxy proxy = new WriteProxy();
               proxy.remote = binder;
               result = proxy;
            }
         }
      } finally {
         reply.recycle();
         data.recycle();
      }

      return result;
   }

   @Override
   public final ShizukuCommand start(String arg) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      ShizukuCommand result;
      try {
         data.writeInterfaceToken("com.zenletor.data.shizuku.IShizukuFiles");
         data.writeString(arg);
         // The command travels as one string under code 2; the reply binder becomes a CommandProxy
         // when the command object is remote.
         this.remote.transact(2, data, reply, 0);
         reply.readException();
         IBinder binder = reply.readStrongBinder();
         if(binder == null) {
            result = null;
         } else {
            IInterface iface = binder.queryLocalInterface("com.zenletor.data.shizuku.IShizukuCommand");
            if(iface != null && iface instanceof ShizukuCommand) {
               result = (ShizukuCommand)iface;
            } else {
               CommandProxy proxy = new CommandProxy();
               proxy.remote = binder;
               result = proxy;
            }
         }
      } finally {
         reply.recycle();
         data.recycle();
      }

      return result;
   }

   @Override
   public final byte[] stat(String target) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      byte[] result;
      try {
         data.writeInterfaceToken("com.zenletor.data.shizuku.IShizukuFiles");
         data.writeString(target);
         this.remote.transact(5, data, reply, 0);
         reply.readException();
         // The array's layout is defined by the service; createByteArray gives null if the service
         // wrote a null array.
         result = reply.createByteArray();
      } finally {
         reply.recycle();
         data.recycle();
      }

      return result;
   }
   @Override
   public final int uid() throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      try {
         data.writeInterfaceToken("com.zenletor.data.shizuku.IShizukuFiles");
         this.remote.transact(3, data, reply, 0);
         reply.readException();
         // The int is read inside try, so finally recycles the reply only after the value has been
         // taken.
         return reply.readInt();
      } finally {
         reply.recycle();
         data.recycle();
      }
   }

   @Override
   public final void destroy() throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      try {
         data.writeInterfaceToken("com.zenletor.data.shizuku.IShizukuFiles");
         // Code 16_777_115 lies inside the 1 to 16_777_215 range for which the stub enforces the
         // interface token.
         this.remote.transact(16_777_115, data, reply, 0);
         reply.readException();
      } finally {
         reply.recycle();
         data.recycle();
      }
   }
   @Override
   public final void delete(String target) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      try {
         data.writeInterfaceToken("com.zenletor.data.shizuku.IShizukuFiles");
         data.writeString(target);
         // Only the path is sent, and no result is read back.
         this.remote.transact(4, data, reply, 0);
         reply.readException();
      } finally {
         reply.recycle();
         data.recycle();
      }
   }

   @Override
   public final String readLink(String target) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      try {
         data.writeInterfaceToken("com.zenletor.data.shizuku.IShizukuFiles");
         data.writeString(target);
         this.remote.transact(7, data, reply, 0);
         reply.readException();
         // As in uid, the string is read before the parcels are recycled.
         return reply.readString();
      } finally {
         reply.recycle();
         data.recycle();
      }
   }

   @Override
   public final byte[] readBytes(String target) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      try {
         data.writeInterfaceToken("com.zenletor.data.shizuku.IShizukuFiles");
         data.writeString(target);
         this.remote.transact(12, data, reply, 0);
         reply.readException();
         // The whole content comes back in one reply, so its size is bounded by what a single
         // Binder transaction can carry.
         return reply.createByteArray();
      } finally {
         reply.recycle();
         data.recycle();
      }
   }
}
