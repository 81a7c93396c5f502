package com.zenletor.data.remote.smb

/** Thrown for operations on the virtual SMB server and share roots. */
internal class SmbVirtualRootException :
    IllegalStateException("The SMB server and share roots are read-only browser entries")
