/*
 * Reads and changes saved remote connections. Both list queries emit again after table changes and
 * sort by most recent connection, then by name. getFavorites keeps only rows whose isFavorite is
 * 1.
 */
package com.zenletor.data.local

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.zenletor.data.model.RemoteConnection

import kotlinx.coroutines.flow.Flow

@Dao
interface ConnectionDao {
    @Query("SELECT * FROM remote_connections ORDER BY lastConnected DESC, name ASC")
    fun getAllConnections(): Flow<List<RemoteConnection>>

    @Query("SELECT * FROM remote_connections WHERE isFavorite IS 1 ORDER BY lastConnected DESC, name ASC")
    fun getFavorites(): Flow<List<RemoteConnection>>

    @Query("SELECT * FROM remote_connections WHERE id = :id")
    suspend fun getById(id: Long): RemoteConnection?

    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insert(connection: RemoteConnection): Long

    @Update
    suspend fun update(connection: RemoteConnection)

    @Delete
    suspend fun delete(connection: RemoteConnection)

    @Query("UPDATE remote_connections SET lastConnected = :timestamp WHERE id = :id")
    suspend fun updateLastConnected(id: Long, timestamp: Long)

    /**
     * Changes the password only if the stored one still equals expected, and returns the rows
     * changed. Since id is the primary key, that is 0 or 1, which tells the caller whether the
     * swap took place.
     */
    @Query("UPDATE remote_connections SET password = :replacement WHERE id = :id AND password = :expected")
    suspend fun replacePassword(id: Long, expected: String, replacement: String): Int
}
