/*
 * Room type converters that store ConnectionProtocol and FileSource as their enum names and read
 * them back with valueOf.
 */
package com.zenletor.data.local

import androidx.room.TypeConverter
import com.zenletor.data.model.ConnectionProtocol
import com.zenletor.data.model.FileSource

/** Enums are stored as their names. */
class Converters {
    @TypeConverter
    fun fromConnectionProtocol(protocol: ConnectionProtocol): String = protocol.name

    @TypeConverter
    fun toConnectionProtocol(value: String): ConnectionProtocol = ConnectionProtocol.valueOf(value)

    @TypeConverter
    fun fromFileSource(source: FileSource): String = source.name

    /**
     * valueOf throws IllegalArgumentException for a stored name the enum does not have.
     */
    @TypeConverter
    fun toFileSource(value: String): FileSource = FileSource.valueOf(value)
}
