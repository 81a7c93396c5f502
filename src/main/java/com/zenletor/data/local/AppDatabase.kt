package com.zenletor.data.local

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.zenletor.data.model.Bookmark
import com.zenletor.data.model.RemoteConnection

/** The app's database "voyager.db": saved connections and bookmarks. Room finds [AppDatabase_Impl] by name. */
@Database(entities = [RemoteConnection::class, Bookmark::class], version = 3)
@TypeConverters(Converters::class)
abstract class AppDatabase : RoomDatabase() {
    abstract fun connectionDao(): ConnectionDao

    abstract fun bookmarkDao(): BookmarkDao

    companion object {
        @Volatile
        private var instance: AppDatabase? = null

        /** One database per process, opened on first use. */
        fun getInstance(context: Context): AppDatabase =
            instance ?: synchronized(this) {
                instance ?: Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "voyager.db")
                    .build()
                    .also { instance = it }
            }
    }
}
