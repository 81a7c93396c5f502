/*
 * Binder interface of a readable file: a descriptor to stream from and a size.
 */
package com.zenletor.data.shizuku;

import android.os.IInterface;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

public interface ShizukuRead extends IInterface {
   ParcelFileDescriptor openStream() throws RemoteException;

   long getSize() throws RemoteException;
}
