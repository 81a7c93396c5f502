/*
 * Gives each remote protocol a label resource and a default port; renaming an entry breaks the
 * rows that store the old name.
 */
package com.zenletor.data.model

import androidx.annotation.StringRes
import com.zenletor.R

/** Stored by name in remote_connections.protocol (see Converters). */
enum class ConnectionProtocol(@StringRes val displayNameRes: Int, val defaultPort: Int) {
    SFTP(R.string.protocol_sftp, 22),
    FTP(R.string.protocol_ftp, 21),
    SMB(R.string.protocol_smb, 445),
    WEBDAV(R.string.protocol_webdav, 443),
}
