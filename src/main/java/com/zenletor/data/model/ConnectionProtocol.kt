package com.zenletor.data.model

import androidx.annotation.StringRes
import com.zenletor.R

/** Stored by name in remote_connections.protocol (see Converters). */
enum class ConnectionProtocol(@StringRes val displayNameRes: Int) {
    SFTP(R.string.protocol_sftp),
    FTP(R.string.protocol_ftp),
    SMB(R.string.protocol_smb),
    WEBDAV(R.string.protocol_webdav),
}
