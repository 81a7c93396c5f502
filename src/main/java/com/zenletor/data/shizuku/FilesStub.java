/*
 * Serving side of the file service: a Binder that unpacks each incoming transaction, calls the
 * matching abstract ShizukuFiles method on the concrete subclass and writes the result.
 * asInterface does the reverse for clients, giving the local object when it lives in this process
 * and a FilesProxy otherwise. The constants name the codes FilesProxy sends, and onTransact must
 * read arguments in the order the proxy wrote them.
 */
package com.zenletor.data.shizuku;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class FilesStub extends Binder implements ShizukuFiles {
   static final int TRANSACTION_createFile = 10;
   static final int TRANSACTION_delete = 4;
   static final int TRANSACTION_readLink = 7;
   static final int TRANSACTION_readBytes = 12;
   static final int TRANSACTION_destroy = 16_777_115;
   static final int TRANSACTION_exists = 6;
   static final int TRANSACTION_fingerprint = 8;
   static final int TRANSACTION_mkdir = 9;
   static final int TRANSACTION_openRead = 13;
   static final int TRANSACTION_openWrite = 14;
   static final int TRANSACTION_start = 2;
   static final int TRANSACTION_stat = 5;
   static final int TRANSACTION_uid = 3;

   public static ShizukuFiles asInterface(IBinder obj) {
      if(obj == null) {
         return null;
      } else {
         IInterface iface = obj.queryLocalInterface("com.zenletor.data.shizuku.IShizukuFiles");
         if(iface != null && iface instanceof ShizukuFiles) {
            return (ShizukuFiles)iface;
         }
         FilesProxy proxy = new FilesProxy();
         proxy.remote = obj;
         return proxy;
      }
   }

   @Override
   public IBinder asBinder() {
      return (IBinder)this;
   }

   @Override
   public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      // Codes 1 through 16_777_215, including the destroy code 16_777_115, must start with this
      // interface's token; enforceInterface throws when it is absent or different.
      if(code >= 1 && code <= 16_777_215) {
         data.enforceInterface("com.zenletor.data.shizuku.IShizukuFiles");
      }

      switch(code) {
      case 2:
         ShizukuCommand command = this.start(data.readString());
         // writeNoException comes only after the call returns, so an exception from the
         // implementation leaves onTransact before any reply header is written.
         reply.writeNoException();
         // A null command is written as a null binder, which FilesProxy.start turns back into
         // null.
         reply.writeStrongInterface((IInterface)command);
         return true;
      case 3:
         int uid = this.uid();
         reply.writeNoException();
         reply.writeInt(uid);
         return true;
      case 4:
         this.delete(data.readString());
         reply.writeNoException();
         return true;
      case 7:
         String link = this.readLink(data.readString());
         reply.writeNoException();
         reply.writeString(link);
         return true;
      case 12:
         byte[] bytes = this.readBytes(data.readString());
         reply.writeNoException();
         reply.writeByteArray(bytes);
         return true;
      case 5:
         byte[] stats = this.stat(data.readString());
         reply.writeNoException();
         reply.writeByteArray(stats);
         return true;
      case 6:
         boolean exists = this.exists(data.readString());
         reply.writeNoException();
         // Written as 1 or 0; FilesProxy.exists reads any nonzero value as true.
         reply.writeInt(exists?1:0);
         return true;
      case 8:
         String fingerprint = this.fingerprint(data.readString());
         reply.writeNoException();
         reply.writeString(fingerprint);
         return true;
      case 9:
         this.mkdir(data.readString());
         reply.writeNoException();
         return true;
      case 10:
         this.createFile(data.readString());
         reply.writeNoException();
         return true;
      case 13:
         ShizukuRead read = this.openRead(data.readString());
         reply.writeNoException();
         reply.writeStrongInterface((IInterface)read);
         return true;
      case 14:
         // Reads target, replace and the caller's binder in the order FilesProxy.openWrite wrote
         // them.
         ShizukuWrite write = this.openWrite(data.readString(), data.readString(), data.readStrongBinder());
         reply.writeNoException();
         reply.writeStrongInterface((IInterface)write);
         return true;
      case 16_777_115:
         this.destroy();
         reply.writeNoException();
         return true;
      // This code lies above the checked range, so it is answered with the descriptor string
      // without any interface-token check.
      case 1_598_968_902:
         reply.writeString("com.zenletor.data.shizuku.IShizukuFiles");
         return true;
      default:
         // Unknown codes fall through to Binder's default handling.
         return super.onTransact(code, data, reply, flags);
      }
   }
}
