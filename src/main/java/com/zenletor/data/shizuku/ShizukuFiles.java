/*
 * Binder interface of the file service. It covers path-based queries and changes, opening reader
 * and writer objects, starting commands, and destroy, and every method may throw RemoteException.
 * FilesStub serves it, and FilesProxy calls it across processes.
 */
package com.zenletor.data.shizuku;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ShizukuFiles extends IInterface {
   int uid() throws RemoteException;

   ShizukuCommand start(String arg) throws RemoteException;

   byte[] stat(String target) throws RemoteException;

   boolean exists(String target) throws RemoteException;

   String fingerprint(String target) throws RemoteException;

   void mkdir(String target) throws RemoteException;

   void createFile(String target) throws RemoteException;

   ShizukuRead openRead(String target) throws RemoteException;

   ShizukuWrite openWrite(String target, String replace, IBinder session) throws RemoteException;

   void delete(String target) throws RemoteException;

   String readLink(String target) throws RemoteException;

   byte[] readBytes(String target) throws RemoteException;

   void destroy() throws RemoteException;
}
