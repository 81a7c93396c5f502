/*
 * Implements BookmarkDao on a Room database in the shape of Room's generated code. Every write
 * runs through CoroutinesRoom.execute inside its own transaction. getAllBookmarks maps the whole
 * table into a Flow that runs its query again whenever the bookmarks table changes, and
 * isBookmarked answers with a single EXISTS query. markUsed, deleteByPath and isBookmarked match
 * rows by path plus the source stored as its FileSource name, so they affect every row with that
 * pair. Update and delete statements are shared: each call acquires one and releases it in
 * finally.
 */
package com.zenletor.data.local

import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.room.withTransaction
import androidx.sqlite.db.SupportSQLiteStatement
import com.zenletor.data.model.Bookmark
import com.zenletor.data.model.FileSource
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow

/**
 * Room DAO for the bookmarks table, written the way Room generates it beside [ConnectionDao_Impl].
 * The source column holds the [FileSource] name (see [Converters]).
 */
class BookmarkDao_Impl(private val __db: RoomDatabase) : BookmarkDao {
    /**
     * Turns FileSource into its stored name and back; the same names are bound in the WHERE
     * clauses, so rows written here match the lookups below.
     */
    private val __converters = Converters()

    /**
     * nullif(?, 0) turns an id of 0 into NULL so SQLite assigns the next rowid; INSERT OR ABORT
     * makes an existing id fail the insert.
     */
    private val __insertionAdapterOfBookmark = object : EntityInsertionAdapter<Bookmark>(__db) {
        override fun createQuery(): String =
            "INSERT OR ABORT INTO `bookmarks` (`id`,`name`,`path`,`source`,`connectionId`,`createdAt`,`lastUsedAt`) VALUES (nullif(?, 0),?,?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: Bookmark) {
            statement.bindLong(1, entity.id)
            statement.bindString(2, entity.name)
            statement.bindString(3, entity.path)
            statement.bindString(4, __converters.fromFileSource(entity.source))
            val connectionId = entity.connectionId
            // A null connectionId is stored as NULL, not 0.
            if (connectionId == null) statement.bindNull(5) else statement.bindLong(5, connectionId)
            statement.bindLong(6, entity.createdAt)
            statement.bindLong(7, entity.lastUsedAt)
        }
    }

    /**
     * Deletes by primary key only; the other fields of the passed bookmark are ignored.
     */
    private val __deletionAdapterOfBookmark = object : EntityDeletionOrUpdateAdapter<Bookmark>(__db) {
        override fun createQuery(): String = "DELETE FROM `bookmarks` WHERE `id` = ?"

        override fun bind(statement: SupportSQLiteStatement, entity: Bookmark) {
            statement.bindLong(1, entity.id)
        }
    }

    /**
     * Shared statements are compiled once and reused; each acquire must be paired with a release
     * on every path.
     */
    private val __preparedStmtOfMarkUsed = object : SharedSQLiteStatement(__db) {
        override fun createQuery(): String = "UPDATE bookmarks SET lastUsedAt = ? WHERE path = ? AND source = ?"
    }

    private val __preparedStmtOfDeleteByPath = object : SharedSQLiteStatement(__db) {
        override fun createQuery(): String = "DELETE FROM bookmarks WHERE path = ? AND source = ?"
    }

    override fun getAllBookmarks(): Flow<List<Bookmark>> {
        // Most recently used first, with ties broken by the newest creation time; the query takes
        // no arguments, hence the count 0.
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM bookmarks ORDER BY lastUsedAt DESC, createdAt DESC", 0)
        // createFlow calls call again each time the bookmarks table is invalidated, so every
        // insert, update or delete emits a fresh list.
        return CoroutinesRoom.createFlow(__db, false, arrayOf("bookmarks"), object : Callable<List<Bookmark>> {
            override fun call(): List<Bookmark> {
                val cursor = query(__db, statement, false, null)
                try {
                    // Indexes are looked up by name, so the column order of SELECT * does not
                    // matter; a missing column throws.
                    val idIndex = getColumnIndexOrThrow(cursor, "id")
                    val nameIndex = getColumnIndexOrThrow(cursor, "name")
                    val pathIndex = getColumnIndexOrThrow(cursor, "path")
                    val sourceIndex = getColumnIndexOrThrow(cursor, "source")
                    val connectionIdIndex = getColumnIndexOrThrow(cursor, "connectionId")
                    val createdAtIndex = getColumnIndexOrThrow(cursor, "createdAt")
                    val lastUsedAtIndex = getColumnIndexOrThrow(cursor, "lastUsedAt")
                    val result = ArrayList<Bookmark>(cursor.count)
                    while (cursor.moveToNext()) {
                        // Arguments follow the Bookmark constructor order; a NULL connectionId
                        // stays null, and a source name that FileSource lacks makes valueOf throw.
                        result.add(
                            Bookmark(
                                cursor.getLong(idIndex),
                                cursor.getString(nameIndex),
                                cursor.getString(pathIndex),
                                __converters.toFileSource(cursor.getString(sourceIndex)),
                                if (cursor.isNull(connectionIdIndex)) null else cursor.getLong(connectionIdIndex),
                                cursor.getLong(createdAtIndex),
                                cursor.getLong(lastUsedAtIndex),
                            ),
                        )
                    }
                    return result
                } finally {
                    // The cursor is closed even when the mapping throws.
                    cursor.close()
                }
            }

            // The query object is used by every run of the Flow, so it is released only when this
            // callable is finalized.
            protected fun finalize() {
                statement.release()
            }
        })
    }

    override suspend fun insert(bookmark: Bookmark) {
        CoroutinesRoom.execute(__db, true, Callable {
            // Without setTransactionSuccessful, endTransaction rolls back, so an aborted insert
            // leaves the table unchanged.
            __db.beginTransaction()
            try {
                __insertionAdapterOfBookmark.insert(bookmark)
                __db.setTransactionSuccessful()
            } finally {
                __db.endTransaction()
            }
        })
    }

    override suspend fun markUsed(path: String, source: FileSource, timestamp: Long) {
        CoroutinesRoom.execute(__db, true, Callable {
            // Bind order follows the UPDATE: the timestamp first, then the path and source of the
            // WHERE clause; a pair with no row updates nothing.
            val statement = __preparedStmtOfMarkUsed.acquire()
            statement.bindLong(1, timestamp)
            statement.bindString(2, path)
            statement.bindString(3, __converters.fromFileSource(source))
            try {
                __db.beginTransaction()
                try {
                    statement.executeUpdateDelete()
                    __db.setTransactionSuccessful()
                } finally {
                    __db.endTransaction()
                }
            } finally {
                // The shared statement is returned for the next call even if the update threw.
                __preparedStmtOfMarkUsed.release(statement)
            }
        })
    }

    override suspend fun delete(bookmark: Bookmark) {
        CoroutinesRoom.execute(__db, true, Callable {
            __db.beginTransaction()
            try {
                // handle runs the DELETE by id; a bookmark that is not in the table deletes
                // nothing.
                __deletionAdapterOfBookmark.handle(bookmark)
                __db.setTransactionSuccessful()
            } finally {
                __db.endTransaction()
            }
        })
    }

    override suspend fun deleteByPath(path: String, source: FileSource) {
        CoroutinesRoom.execute(__db, true, Callable {
            // Removes every bookmark with this path and source, whatever its id.
            val statement = __preparedStmtOfDeleteByPath.acquire()
            statement.bindString(1, path)
            statement.bindString(2, __converters.fromFileSource(source))
            try {
                __db.beginTransaction()
                try {
                    statement.executeUpdateDelete()
                    __db.setTransactionSuccessful()
                } finally {
                    __db.endTransaction()
                }
            } finally {
                __preparedStmtOfDeleteByPath.release(statement)
            }
        })
    }

    override suspend fun isBookmarked(path: String, source: FileSource): Boolean {
        // Two bound arguments; EXISTS yields one row holding 0 or 1.
        val statement = RoomSQLiteQuery.acquire("SELECT EXISTS(SELECT 1 FROM bookmarks WHERE path = ? AND source = ?)", 2)
        statement.bindString(1, path)
        statement.bindString(2, __converters.fromFileSource(source))
        // A read outside any transaction; the CancellationSignal lets coroutine cancellation abort
        // the query.
        return CoroutinesRoom.execute(__db, false, CancellationSignal(), Callable {
            val cursor = query(__db, statement, false, null)
            try {
                // An empty cursor counts as not bookmarked.
                cursor.moveToFirst() && cursor.getInt(0) != 0
            } finally {
                cursor.close()
                // This statement belongs to this call alone, so it is released together with the
                // cursor.
                statement.release()
            }
        })
    }

    override suspend fun insertIfAbsent(bookmark: Bookmark) {
        // Wraps the inherited insertIfAbsent in one transaction, so all of its reads and writes
        // commit or roll back together.
        __db.withTransaction { super.insertIfAbsent(bookmark) }
    }

    companion object {
        /**
         * Room reads this list of converters to be supplied from outside; it is empty because
         * Converters is created inside this class.
         */
        @JvmStatic
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
