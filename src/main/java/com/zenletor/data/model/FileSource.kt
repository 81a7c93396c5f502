package com.zenletor.data.model

/** Where a listing comes from. Stored by name (bookmarks.source). */
enum class FileSource {
    LOCAL, SAF, SHIZUKU, ROOT, SFTP, FTP, SMB, WEBDAV
}

/** True for the sources reached over the network (their files are slow to read and may go away). */
fun FileSource.isNetwork(): Boolean = when (this) {
    FileSource.SFTP, FileSource.FTP, FileSource.SMB, FileSource.WEBDAV -> true
    FileSource.LOCAL, FileSource.SAF, FileSource.SHIZUKU, FileSource.ROOT -> false
}
