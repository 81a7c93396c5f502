/*
 * Builds the SQLite storage behind AppDatabase in the file voyager.db at schema version 3, with
 * two tables: remote_connections and bookmarks. RoomOpenHelper drives the delegate below. On a new
 * file it runs createAllTables and then onCreate. On an older file it runs the migration hooks,
 * and onValidateSchema checks the result. On every open, onOpen hands the live database to the
 * invalidation tracker and to the registered callbacks. The two DAOs are created lazily and share
 * this database instance. clearAllTables empties both tables in one transaction and then reclaims
 * file space.
 */
package com.zenletor.data.local

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory

import java.util.HashMap
import java.util.HashSet

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class AppDatabase_Impl : AppDatabase() {
  /**
   * Created on the first call to connectionDao(). Kotlin's default lazy is synchronized, so
   * concurrent first calls still yield one shared instance.
   */
  private val _connectionDao: Lazy<ConnectionDao> = lazy {
    ConnectionDao_Impl(this as AppDatabase_Impl)
  }

  private val _bookmarkDao: Lazy<BookmarkDao> = lazy {
    BookmarkDao_Impl(this as AppDatabase_Impl)
  }

  /**
   * Room calls this with the builder's configuration. It wraps the schema delegate in a
   * RoomOpenHelper and passes it to the framework SQLite helper factory.
   */
  protected override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // The 3 is the schema version compared with the one stored in the file to choose between
    // create, migrate and plain open. The two hashes after the delegate are the current schema
    // identity and an alternative identity that is also accepted when found in an existing file.
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(3) {
      public override fun createAllTables(db: SupportSQLiteDatabase) {
        // useTls defaults to 1 in SQL, so a row written without it counts as TLS on.
        // privateKeyPath, shareName and domain are the only nullable columns here.
        db.execSQL("CREATE TABLE IF NOT EXISTS `remote_connections` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `protocol` TEXT NOT NULL, `host` TEXT NOT NULL, `port` INTEGER NOT NULL, `useTls` INTEGER NOT NULL DEFAULT 1, `username` TEXT NOT NULL, `password` TEXT NOT NULL, `privateKeyPath` TEXT, `remotePath` TEXT NOT NULL, `shareName` TEXT, `domain` TEXT, `lastConnected` INTEGER NOT NULL, `isFavorite` INTEGER NOT NULL)")
        // connectionId is nullable and has no foreign key, so the database itself never removes
        // bookmarks when a connection row is deleted. lastUsedAt defaults to 0.
        db.execSQL("CREATE TABLE IF NOT EXISTS `bookmarks` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `path` TEXT NOT NULL, `source` TEXT NOT NULL, `connectionId` INTEGER, `createdAt` INTEGER NOT NULL, `lastUsedAt` INTEGER NOT NULL DEFAULT 0)")
        // The master table keeps the schema identity hash, so later opens can detect a file whose
        // schema differs from the one defined here.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '72f49c650a91f29afbced96407bea364')")
      }

      // Used when the stored schema is discarded rather than migrated. After both tables are
      // dropped, every callback is told through onDestructiveMigration.
      public override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `remote_connections`")
        db.execSQL("DROP TABLE IF EXISTS `bookmarks`")
        // mCallbacks may be null, in which case this loop and the ones below are skipped.
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback: RoomDatabase.Callback in _callbacks) {
            _callback.onDestructiveMigration(db)
          }
        }
      }

      // Reached only for a newly created file, after its tables exist, so callbacks can seed data
      // into them.
      public override fun onCreate(db: SupportSQLiteDatabase) {
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback: RoomDatabase.Callback in _callbacks) {
            _callback.onCreate(db)
          }
        }
      }

      public override fun onOpen(db: SupportSQLiteDatabase) {
        // Keeps the opened database for later queries, then sets up change tracking on it before
        // any callback's onOpen runs.
        mDatabase = db
        internalInitInvalidationTracker(db)
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback: RoomDatabase.Callback in _callbacks) {
            _callback.onOpen(db)
          }
        }
      }

      public override fun onPreMigrate(db: SupportSQLiteDatabase) {
        // Drop the FTS content sync triggers before the migration runs.
        val _triggerNames: List<String> = buildList {
          // The cursor is read to the end and closed by use before any trigger is dropped.
          db.query("SELECT name FROM sqlite_master WHERE type = 'trigger'").use { cursor ->
            while (cursor.moveToNext()) {
              add(cursor.getString(0))
            }
          }
        }
        for (triggerName in _triggerNames) {
          // Only triggers with this prefix are dropped. For example,
          // room_fts_content_sync_notes_BEFORE_UPDATE is removed, but a trigger named audit_log is
          // kept.
          if (triggerName.startsWith("room_fts_content_sync_")) {
            db.execSQL("DROP TRIGGER IF EXISTS $triggerName")
          }
        }
      }

      // Left empty, since no work is needed after migrations, and onValidateSchema still checks
      // the migrated tables.
      public override fun onPostMigrate(db: SupportSQLiteDatabase) {
      }

      // Each table read from the file is compared with the expected columns, foreign keys and
      // indices. The first mismatch returns a failed result whose message shows both the expected
      // and the found table. Room then reports this as an error instead of opening the database.
      public override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        val _columnsRemoteConnections: MutableMap<String, TableInfo.Column> = HashMap(14)
        // The arguments are: column name, SQL type, not-null flag, position in the primary key (1
        // for id, 0 otherwise), SQL default, and where the column definition came from.
        _columnsRemoteConnections.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsRemoteConnections.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
        _columnsRemoteConnections.put("protocol", TableInfo.Column("protocol", "TEXT", true, 0, null, 1))
        _columnsRemoteConnections.put("host", TableInfo.Column("host", "TEXT", true, 0, null, 1))
        _columnsRemoteConnections.put("port", TableInfo.Column("port", "INTEGER", true, 0, null, 1))
        // The default "1" must match DEFAULT 1 in createAllTables, or validation fails for every
        // file created from that statement.
        _columnsRemoteConnections.put("useTls", TableInfo.Column("useTls", "INTEGER", true, 0, "1", 1))
        _columnsRemoteConnections.put("username", TableInfo.Column("username", "TEXT", true, 0, null, 1))
        _columnsRemoteConnections.put("password", TableInfo.Column("password", "TEXT", true, 0, null, 1))
        _columnsRemoteConnections.put("privateKeyPath", TableInfo.Column("privateKeyPath", "TEXT", false, 0,
            null, 1))
        _columnsRemoteConnections.put("remotePath", TableInfo.Column("remotePath", "TEXT", true, 0, null, 1))
        _columnsRemoteConnections.put("shareName", TableInfo.Column("shareName", "TEXT", false, 0, null, 1))
        _columnsRemoteConnections.put("domain", TableInfo.Column("domain", "TEXT", false, 0, null, 1))
        _columnsRemoteConnections.put("lastConnected", TableInfo.Column("lastConnected", "INTEGER", true, 0,
            null, 1))
        _columnsRemoteConnections.put("isFavorite", TableInfo.Column("isFavorite", "INTEGER", true, 0, null, 1))
        // Neither table has foreign keys or indices, so the table read from the file must have
        // none either to match.
        val _foreignKeysRemoteConnections: MutableSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesRemoteConnections: MutableSet<TableInfo.Index> = HashSet(0)
        val _infoRemoteConnections: TableInfo = TableInfo("remote_connections", _columnsRemoteConnections,
            _foreignKeysRemoteConnections, _indicesRemoteConnections)
        // TableInfo.read inspects the live table. Map and set equality ignores insertion order, so
        // column order does not matter.
        val _existingRemoteConnections: TableInfo = TableInfo.read(db, "remote_connections")
        if (!_infoRemoteConnections.equals(_existingRemoteConnections)) {
          return RoomOpenHelper.ValidationResult(false, """
              |remote_connections(com.zenletor.data.model.RemoteConnection).
              | Expected:
              |""".trimMargin() + _infoRemoteConnections + """
              |
              | Found:
              |""".trimMargin() + _existingRemoteConnections)
        }
        // The bookmarks check is reached only after remote_connections matched.
        val _columnsBookmarks: MutableMap<String, TableInfo.Column> = HashMap(7)
        _columnsBookmarks.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsBookmarks.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
        _columnsBookmarks.put("path", TableInfo.Column("path", "TEXT", true, 0, null, 1))
        _columnsBookmarks.put("source", TableInfo.Column("source", "TEXT", true, 0, null, 1))
        _columnsBookmarks.put("connectionId", TableInfo.Column("connectionId", "INTEGER", false, 0, null, 1))
        _columnsBookmarks.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, 1))
        // Must stay in step with DEFAULT 0 in the bookmarks CREATE statement.
        _columnsBookmarks.put("lastUsedAt", TableInfo.Column("lastUsedAt", "INTEGER", true, 0, "0", 1))
        val _foreignKeysBookmarks: MutableSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesBookmarks: MutableSet<TableInfo.Index> = HashSet(0)
        val _infoBookmarks: TableInfo = TableInfo("bookmarks", _columnsBookmarks, _foreignKeysBookmarks,
            _indicesBookmarks)
        val _existingBookmarks: TableInfo = TableInfo.read(db, "bookmarks")
        if (!_infoBookmarks.equals(_existingBookmarks)) {
          return RoomOpenHelper.ValidationResult(false, """
              |bookmarks(com.zenletor.data.model.Bookmark).
              | Expected:
              |""".trimMargin() + _infoBookmarks + """
              |
              | Found:
              |""".trimMargin() + _existingBookmarks)
        }
        // Reached only when both tables match exactly.
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "72f49c650a91f29afbced96407bea364", "f1d3205ae11adfde8008d5f3039897f5")
    // The file name decides where data lives. A different name would open a separate, empty
    // database.
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration = SupportSQLiteOpenHelper.Configuration.builder(config.context).name("voyager.db").callback(_openCallback).build()
    val _helper: SupportSQLiteOpenHelper = FrameworkSQLiteOpenHelperFactory().create(_sqliteConfig)
    return _helper
  }

  /**
   * Both tables are watched, so Flow queries such as getAllBookmarks emit again after writes. The
   * empty maps mean there are no shadow tables and no views.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker = InvalidationTracker(this, mapOf(), mapOf(),
      "remote_connections", "bookmarks")

  /**
   * Both deletes share one transaction, so either both tables are emptied or neither is.
   */
  public override fun clearAllTables() {
    // Fails on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread()
    val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
    try {
      super.beginTransaction()
      _db.execSQL("DELETE FROM `remote_connections`")
      _db.execSQL("DELETE FROM `bookmarks`")
      super.setTransactionSuccessful()
    } finally {
      // The checkpoint and VACUUM run even when a delete threw. VACUUM cannot run inside a
      // transaction, so it is skipped while an outer transaction is still open.
      super.endTransaction()
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  /**
   * Maps each DAO interface to the type converters its implementation requires, so Room can check
   * them against the converters supplied to the builder.
   */
  protected override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: MutableMap<Class<*>, List<Class<*>>> = HashMap()
    _typeConvertersMap.put(ConnectionDao::class.java, ConnectionDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(BookmarkDao::class.java, BookmarkDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * Both this set and the list below are empty, so no automatic migrations are contributed here.
   */
  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<Class<out AutoMigrationSpec>> = HashSet()
    return _autoMigrationSpecsSet
  }

  public override fun getAutoMigrations(
    autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>,
  ): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Both accessors return the lazily created DAO, the same object on each call.
   */
  public override fun connectionDao(): ConnectionDao = _connectionDao.value

  public override fun bookmarkDao(): BookmarkDao = _bookmarkDao.value
}
