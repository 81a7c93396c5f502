/*
 * Binder interface to a command started in the service: its three standard streams as descriptors,
 * a timed wait, its exit value and destroy.
 */
package com.zenletor.data.shizuku;

import android.os.IInterface;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

public interface ShizukuCommand extends IInterface {
   ParcelFileDescriptor getStdin() throws RemoteException;

   ParcelFileDescriptor getStdout() throws RemoteException;

   ParcelFileDescriptor getStderr() throws RemoteException;

   boolean waitFor(long timeoutMs) throws RemoteException;

   int exitValue() throws RemoteException;

   void destroy() throws RemoteException;
}
