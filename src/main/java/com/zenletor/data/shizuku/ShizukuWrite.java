/*
 * Binder interface of a pending write: a descriptor to write into, followed by either commit or
 * abort.
 */
package com.zenletor.data.shizuku;

import android.os.IInterface;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

public interface ShizukuWrite extends IInterface {
   ParcelFileDescriptor openSink() throws RemoteException;

   void commit();

   void abort() throws RemoteException;
}
