package com.zenletor.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A saved server. [password] holds the encrypted form while stored (see crypto.PasswordCipher). */
@Entity(tableName = "remote_connections")
data class RemoteConnection(
    @PrimaryKey(autoGenerate = true) val id: Long = 0L,
    val name: String,
    val protocol: ConnectionProtocol,
    val host: String,
    val port: Int,
    val useTls: Boolean = true,
    val username: String,
    val password: String,
    val privateKeyPath: String? = null,
    val remotePath: String,
    val shareName: String? = null,
    val domain: String? = null,
    val lastConnected: Long = 0L,
    val isFavorite: Boolean = false,
)
