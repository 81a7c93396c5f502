/*
 * Reads and writes the bookmarks table, where queries identify a bookmark by its path and source
 * rather than by id. getAllBookmarks emits the most recently used first; never-used rows
 * (lastUsedAt 0) follow, newest created first.
 */
package com.zenletor.data.local

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

import com.zenletor.data.model.Bookmark
import com.zenletor.data.model.FileSource

import kotlinx.coroutines.flow.Flow

@Dao
interface BookmarkDao {
    @Query("SELECT * FROM bookmarks ORDER BY lastUsedAt DESC, createdAt DESC")
    fun getAllBookmarks(): Flow<List<Bookmark>>

    /**
     * ABORT fails only on a clashing id; nothing in the table keeps path and source unique.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insert(bookmark: Bookmark)

    @Query("UPDATE bookmarks SET lastUsedAt = :timestamp WHERE path = :path AND source = :source")
    suspend fun markUsed(path: String, source: FileSource, timestamp: Long)

    @Delete
    suspend fun delete(bookmark: Bookmark)

    @Query("DELETE FROM bookmarks WHERE path = :path AND source = :source")
    suspend fun deleteByPath(path: String, source: FileSource)

    @Query("SELECT EXISTS(SELECT 1 FROM bookmarks WHERE path = :path AND source = :source)")
    suspend fun isBookmarked(path: String, source: FileSource): Boolean

    /**
     * The check and the insert run in one transaction, and an existing path and source pair is
     * skipped silently instead of failing.
     */
    @Transaction
    suspend fun insertIfAbsent(bookmark: Bookmark) {
        if (!isBookmarked(bookmark.path, bookmark.source)) insert(bookmark)
    }
}
