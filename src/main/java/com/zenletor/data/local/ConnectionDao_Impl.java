/*
 * Saves and reads remote connection records in the remote_connections SQLite table through Room.
 * The constructor builds one reusable statement for each write; each suspend write runs its
 * statement inside a database transaction through CoroutinesRoom.execute and commits only if the
 * statement returns without throwing. Reads either fetch one row once (getById) or return a Flow
 * that re-runs its SELECT whenever Room sees the table change, so writes here that change rows
 * make the list flows emit again. Rows map to RemoteConnection by column name, with the protocol
 * passed through the shared converter both ways and booleans stored as 1 or 0.
 */
package com.zenletor.data.local;

import androidx.room.CoroutinesRoom;

import kotlinx.coroutines.flow.Flow;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;


import androidx.sqlite.db.SupportSQLiteStatement;

import com.zenletor.data.model.ConnectionProtocol;
import com.zenletor.data.model.RemoteConnection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

/**
 * Every public method hands its work to Room's coroutine helpers, so callers never touch a cursor
 * or a transaction directly.
 */
public final class ConnectionDao_Impl implements ConnectionDao {
    /**
     * A single converter instance is shared by all adapters and readers here, so protocol text
     * written by insert or update is read back by the same converter's inverse.
     */
    private final Converters __converters;
    private final RoomDatabase __db;
    /**
     * Reused for each insert; it binds all fourteen columns in the order of the column list in its
     * INSERT text.
     */
    private final EntityInsertionAdapter<RemoteConnection> __insertionAdapterOfRemoteConnection;
    private final EntityDeletionOrUpdateAdapter<RemoteConnection> __deletionAdapterOfRemoteConnection;
    /**
     * Prepared once and shared; replacePassword acquires it for each call and must release it
     * afterwards so later calls can reuse it.
     */
    private final SharedSQLiteStatement __preparedStmtOfReplacePassword;
    private final SharedSQLiteStatement __preparedStmtOfUpdateLastConnected;
    /**
     * Binds fifteen values: the fourteen SET columns, then the id again for the WHERE clause.
     */
    private final EntityDeletionOrUpdateAdapter<RemoteConnection> __updateAdapterOfRemoteConnection;

    /**
     * Only builds the adapters and statements; no SQL runs until a DAO method is called.
     */
    public ConnectionDao_Impl(RoomDatabase roomDatabase) {
        this.__converters = new Converters();
        this.__db = roomDatabase;
        this.__insertionAdapterOfRemoteConnection = new EntityInsertionAdapter<RemoteConnection>(roomDatabase) {
            @Override // androidx.room.EntityInsertionAdapter
            public void bind(SupportSQLiteStatement supportSQLiteStatement, RemoteConnection remoteConnection) {
                // Bind indexes start at 1 and must match the placeholder order in createQuery
                // below; moving a column here without moving it there writes values into the wrong
                // columns.
                supportSQLiteStatement.bindLong(1, remoteConnection.getId());
                supportSQLiteStatement.bindString(2, remoteConnection.getName());
                // The protocol is stored as the string the converter produces, not as the enum
                // itself.
                supportSQLiteStatement.bindString(3, ConnectionDao_Impl.this.__converters.fromConnectionProtocol(remoteConnection.getProtocol()));
                supportSQLiteStatement.bindString(4, remoteConnection.getHost());
                supportSQLiteStatement.bindLong(5, remoteConnection.getPort());
                // Booleans become 1 or 0; the readers turn any nonzero value back into true.
                supportSQLiteStatement.bindLong(6, remoteConnection.getUseTls() ? 1L : 0L);
                supportSQLiteStatement.bindString(7, remoteConnection.getUsername());
                supportSQLiteStatement.bindString(8, remoteConnection.getPassword());
                // Only the private key path, share name and domain are null-checked; every other
                // string field is bound directly.
                if (remoteConnection.getPrivateKeyPath() == null) {
                    supportSQLiteStatement.bindNull(9);
                } else {
                    supportSQLiteStatement.bindString(9, remoteConnection.getPrivateKeyPath());
                }
                supportSQLiteStatement.bindString(10, remoteConnection.getRemotePath());
                if (remoteConnection.getShareName() == null) {
                    supportSQLiteStatement.bindNull(11);
                } else {
                    supportSQLiteStatement.bindString(11, remoteConnection.getShareName());
                }
                if (remoteConnection.getDomain() == null) {
                    supportSQLiteStatement.bindNull(12);
                } else {
                    supportSQLiteStatement.bindString(12, remoteConnection.getDomain());
                }
                // lastConnected is the value getAllConnections sorts on, newest first.
                supportSQLiteStatement.bindLong(13, remoteConnection.getLastConnected());
                supportSQLiteStatement.bindLong(14, remoteConnection.isFavorite() ? 1L : 0L);
            }

            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // nullif turns a bound id of 0 into NULL, so an entity with id 0 is written
                // without a key of its own, while a nonzero id such as 7 is written as 7; with OR
                // REPLACE, a row already holding id 7 is replaced instead of raising a conflict.
                return "INSERT OR REPLACE INTO `remote_connections` (`id`,`name`,`protocol`,`host`,`port`,`useTls`,`username`,`password`,`privateKeyPath`,`remotePath`,`shareName`,`domain`,`lastConnected`,`isFavorite`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        this.__deletionAdapterOfRemoteConnection = new EntityDeletionOrUpdateAdapter<RemoteConnection>(roomDatabase) {
            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public void bind(SupportSQLiteStatement supportSQLiteStatement, RemoteConnection remoteConnection) {
                // Only the id is bound, so the other fields of the passed entity have no effect on
                // which row is deleted.
                supportSQLiteStatement.bindLong(1, remoteConnection.getId());
            }

            @Override // androidx.room.EntityDeletionOrUpdateAdapter, androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // If no row has this id the statement changes nothing and raises no error.
                return "DELETE FROM `remote_connections` WHERE `id` = ?";
            }
        };
        this.__updateAdapterOfRemoteConnection = new EntityDeletionOrUpdateAdapter<RemoteConnection>(roomDatabase) {
            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public void bind(SupportSQLiteStatement supportSQLiteStatement, RemoteConnection remoteConnection) {
                // Position 1 sets id to its own value; position 15 below selects the row, so both
                // take the same id.
                supportSQLiteStatement.bindLong(1, remoteConnection.getId());
                supportSQLiteStatement.bindString(2, remoteConnection.getName());
                supportSQLiteStatement.bindString(3, ConnectionDao_Impl.this.__converters.fromConnectionProtocol(remoteConnection.getProtocol()));
                supportSQLiteStatement.bindString(4, remoteConnection.getHost());
                supportSQLiteStatement.bindLong(5, remoteConnection.getPort());
                supportSQLiteStatement.bindLong(6, remoteConnection.getUseTls() ? 1L : 0L);
                supportSQLiteStatement.bindString(7, remoteConnection.getUsername());
                supportSQLiteStatement.bindString(8, remoteConnection.getPassword());
                if (remoteConnection.getPrivateKeyPath() == null) {
                    supportSQLiteStatement.bindNull(9);
                } else {
                    supportSQLiteStatement.bindString(9, remoteConnection.getPrivateKeyPath());
                }
                supportSQLiteStatement.bindString(10, remoteConnection.getRemotePath());
                if (remoteConnection.getShareName() == null) {
                    supportSQLiteStatement.bindNull(11);
                } else {
                    supportSQLiteStatement.bindString(11, remoteConnection.getShareName());
                }
                if (remoteConnection.getDomain() == null) {
                    supportSQLiteStatement.bindNull(12);
                } else {
                    supportSQLiteStatement.bindString(12, remoteConnection.getDomain());
                }
                supportSQLiteStatement.bindLong(13, remoteConnection.getLastConnected());
                supportSQLiteStatement.bindLong(14, remoteConnection.isFavorite() ? 1L : 0L);
                // Repeats the id for the WHERE clause; an entity whose id matches no row updates
                // nothing.
                supportSQLiteStatement.bindLong(15, remoteConnection.getId());
            }

            @Override // androidx.room.EntityDeletionOrUpdateAdapter, androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // OR ABORT makes a constraint conflict throw; since update then never reaches
                // setTransactionSuccessful, endTransaction rolls the change back.
                return "UPDATE OR ABORT `remote_connections` SET `id` = ?,`name` = ?,`protocol` = ?,`host` = ?,`port` = ?,`useTls` = ?,`username` = ?,`password` = ?,`privateKeyPath` = ?,`remotePath` = ?,`shareName` = ?,`domain` = ?,`lastConnected` = ?,`isFavorite` = ? WHERE `id` = ?";
            }
        };
        this.__preparedStmtOfUpdateLastConnected = new SharedSQLiteStatement(roomDatabase) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // Touches only the timestamp, leaving the rest of the row as stored.
                return "UPDATE remote_connections SET lastConnected = ? WHERE id = ?";
            }
        };
        this.__preparedStmtOfReplacePassword = new SharedSQLiteStatement(roomDatabase) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // Acts as a compare-and-set: the row changes only when its stored password still
                // equals the expected value, so a password changed in between by another writer is
                // not overwritten.
                return "UPDATE remote_connections SET password = ? WHERE id = ? AND password = ?";
            }
        };
    }

    /**
     * Empty because the converter is built directly in the constructor rather than supplied from
     * outside.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override // com.zenletor.data.local.ConnectionDao
    public Object delete(final RemoteConnection remoteConnection, Continuation<? super Unit> continuation) {
        // The true flag tells Room this callable writes, so it runs in a transaction context; the
        // result is delivered through the continuation.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() throws Exception {
                // begin, mark successful, end in finally: if handle throws, the success mark is
                // skipped and endTransaction rolls the delete back.
                ConnectionDao_Impl.this.__db.beginTransaction();
                try {
                    ConnectionDao_Impl.this.__deletionAdapterOfRemoteConnection.handle(remoteConnection);
                    ConnectionDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    ConnectionDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override // com.zenletor.data.local.ConnectionDao
    public Flow<List<RemoteConnection>> getAllConnections() {
        // Zero bind arguments; the query object lives as long as the callable below, which
        // releases it in finalize.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM remote_connections ORDER BY lastConnected DESC", 0);
        // Listing remote_connections makes Room re-run call() and emit a new list each time that
        // table is invalidated.
        return CoroutinesRoom.createFlow(this.__db, false, new String[]{"remote_connections"}, new Callable<List<RemoteConnection>>() {
            @Override
            public void finalize() {
                acquire.release();
            }

            @Override // java.util.concurrent.Callable
            public List<RemoteConnection> call() throws Exception {
                // Each emission opens a fresh cursor; it is closed in the finally block even when
                // mapping throws.
                Cursor queryCursor = DBUtil.query(ConnectionDao_Impl.this.__db, acquire, false, null);
                try {
                    // Indexes are looked up by name, so the mapping keeps working if SELECT *
                    // returns columns in another order, and throws if a named column is missing.
                    int columnIndex = CursorUtil.getColumnIndexOrThrow(queryCursor, "id");
                    int columnIndex2 = CursorUtil.getColumnIndexOrThrow(queryCursor, "name");
                    int columnIndex3 = CursorUtil.getColumnIndexOrThrow(queryCursor, "protocol");
                    int columnIndex4 = CursorUtil.getColumnIndexOrThrow(queryCursor, "host");
                    int columnIndex5 = CursorUtil.getColumnIndexOrThrow(queryCursor, "port");
                    int columnIndex6 = CursorUtil.getColumnIndexOrThrow(queryCursor, "useTls");
                    int columnIndex7 = CursorUtil.getColumnIndexOrThrow(queryCursor, "username");
                    int columnIndex8 = CursorUtil.getColumnIndexOrThrow(queryCursor, "password");
                    int columnIndex9 = CursorUtil.getColumnIndexOrThrow(queryCursor, "privateKeyPath");
                    int columnIndex10 = CursorUtil.getColumnIndexOrThrow(queryCursor, "remotePath");
                    int columnIndex11 = CursorUtil.getColumnIndexOrThrow(queryCursor, "shareName");
                    int columnIndex12 = CursorUtil.getColumnIndexOrThrow(queryCursor, "domain");
                    int columnIndex13 = CursorUtil.getColumnIndexOrThrow(queryCursor, "lastConnected");
                    int columnIndex14 = CursorUtil.getColumnIndexOrThrow(queryCursor, "isFavorite");
                    // getCount sizes the list to the number of rows up front; an empty table
                    // yields an empty list, not null.
                    ArrayList arrayList = new ArrayList(queryCursor.getCount());
                    while (queryCursor.moveToNext()) {
                        // Nullable columns are checked with isNull first so SQL NULL becomes a
                        // Java null; port is read as an int and the two flag columns as nonzero
                        // checks.
                        arrayList.add(new RemoteConnection(queryCursor.getLong(columnIndex), queryCursor.getString(columnIndex2), ConnectionDao_Impl.this.__converters.toConnectionProtocol(queryCursor.getString(columnIndex3)), queryCursor.getString(columnIndex4), queryCursor.getInt(columnIndex5), queryCursor.getInt(columnIndex6) != 0, queryCursor.getString(columnIndex7), queryCursor.getString(columnIndex8), queryCursor.isNull(columnIndex9) ? null : queryCursor.getString(columnIndex9), queryCursor.getString(columnIndex10), queryCursor.isNull(columnIndex11) ? null : queryCursor.getString(columnIndex11), queryCursor.isNull(columnIndex12) ? null : queryCursor.getString(columnIndex12), queryCursor.getLong(columnIndex13), queryCursor.getInt(columnIndex14) != 0));
                    }
                    return arrayList;
                } finally {
                    queryCursor.close();
                }
            }
        });
    }

    @Override // com.zenletor.data.local.ConnectionDao
    public Object getById(long id, Continuation<? super RemoteConnection> continuation) {
        // The id is bound before the query is handed to Room, so the callable only reads.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM remote_connections WHERE id = ?", 1);
        acquire.bindLong(1, id);
        // The CancellationSignal lets Room abort the running query if the calling coroutine is
        // cancelled.
        return CoroutinesRoom.execute(this.__db, false, new CancellationSignal(), new Callable<RemoteConnection>() {
            @Override // java.util.concurrent.Callable
            public RemoteConnection call() throws Exception {
                RemoteConnection remoteConnection;
                Cursor queryCursor = DBUtil.query(ConnectionDao_Impl.this.__db, acquire, false, null);
                try {
                    int columnIndex = CursorUtil.getColumnIndexOrThrow(queryCursor, "id");
                    int columnIndex2 = CursorUtil.getColumnIndexOrThrow(queryCursor, "name");
                    int columnIndex3 = CursorUtil.getColumnIndexOrThrow(queryCursor, "protocol");
                    int columnIndex4 = CursorUtil.getColumnIndexOrThrow(queryCursor, "host");
                    int columnIndex5 = CursorUtil.getColumnIndexOrThrow(queryCursor, "port");
                    int columnIndex6 = CursorUtil.getColumnIndexOrThrow(queryCursor, "useTls");
                    int columnIndex7 = CursorUtil.getColumnIndexOrThrow(queryCursor, "username");
                    int columnIndex8 = CursorUtil.getColumnIndexOrThrow(queryCursor, "password");
                    int columnIndex9 = CursorUtil.getColumnIndexOrThrow(queryCursor, "privateKeyPath");
                    int columnIndex10 = CursorUtil.getColumnIndexOrThrow(queryCursor, "remotePath");
                    int columnIndex11 = CursorUtil.getColumnIndexOrThrow(queryCursor, "shareName");
                    int columnIndex12 = CursorUtil.getColumnIndexOrThrow(queryCursor, "domain");
                    int columnIndex13 = CursorUtil.getColumnIndexOrThrow(queryCursor, "lastConnected");
                    int columnIndex14 = CursorUtil.getColumnIndexOrThrow(queryCursor, "isFavorite");
                    // Only the first row is read; since id is the lookup key at most one row is
                    // expected.
                    if (queryCursor.moveToFirst()) {
                        remoteConnection = new RemoteConnection(queryCursor.getLong(columnIndex), queryCursor.getString(columnIndex2), ConnectionDao_Impl.this.__converters.toConnectionProtocol(queryCursor.getString(columnIndex3)), queryCursor.getString(columnIndex4), queryCursor.getInt(columnIndex5), queryCursor.getInt(columnIndex6) != 0, queryCursor.getString(columnIndex7), queryCursor.getString(columnIndex8), queryCursor.isNull(columnIndex9) ? null : queryCursor.getString(columnIndex9), queryCursor.getString(columnIndex10), queryCursor.isNull(columnIndex11) ? null : queryCursor.getString(columnIndex11), queryCursor.isNull(columnIndex12) ? null : queryCursor.getString(columnIndex12), queryCursor.getLong(columnIndex13), queryCursor.getInt(columnIndex14) != 0);
                    } else {
                        // A missing id yields null rather than an exception, so callers must
                        // handle the absent case.
                        remoteConnection = null;
                    }
                    return remoteConnection;
                } finally {
                    queryCursor.close();
                    // Unlike the flow readers, this one-shot query is released as soon as its
                    // single run finishes.
                    acquire.release();
                }
            }
        }, continuation);
    }

    @Override // com.zenletor.data.local.ConnectionDao
    public Flow<List<RemoteConnection>> getFavorites() {
        // Favorites are stored as 1, matching how insert and update bind isFavorite, and sorted by
        // name rather than by last use.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM remote_connections WHERE isFavorite = 1 ORDER BY name ASC", 0);
        // Re-emits on any change to remote_connections, including changes to rows that are not
        // favorites.
        return CoroutinesRoom.createFlow(this.__db, false, new String[]{"remote_connections"}, new Callable<List<RemoteConnection>>() {
            @Override
            public void finalize() {
                acquire.release();
            }

            @Override // java.util.concurrent.Callable
            public List<RemoteConnection> call() throws Exception {
                Cursor queryCursor = DBUtil.query(ConnectionDao_Impl.this.__db, acquire, false, null);
                try {
                    int columnIndex = CursorUtil.getColumnIndexOrThrow(queryCursor, "id");
                    int columnIndex2 = CursorUtil.getColumnIndexOrThrow(queryCursor, "name");
                    int columnIndex3 = CursorUtil.getColumnIndexOrThrow(queryCursor, "protocol");
                    int columnIndex4 = CursorUtil.getColumnIndexOrThrow(queryCursor, "host");
                    int columnIndex5 = CursorUtil.getColumnIndexOrThrow(queryCursor, "port");
                    int columnIndex6 = CursorUtil.getColumnIndexOrThrow(queryCursor, "useTls");
                    int columnIndex7 = CursorUtil.getColumnIndexOrThrow(queryCursor, "username");
                    int columnIndex8 = CursorUtil.getColumnIndexOrThrow(queryCursor, "password");
                    int columnIndex9 = CursorUtil.getColumnIndexOrThrow(queryCursor, "privateKeyPath");
                    int columnIndex10 = CursorUtil.getColumnIndexOrThrow(queryCursor, "remotePath");
                    int columnIndex11 = CursorUtil.getColumnIndexOrThrow(queryCursor, "shareName");
                    int columnIndex12 = CursorUtil.getColumnIndexOrThrow(queryCursor, "domain");
                    int columnIndex13 = CursorUtil.getColumnIndexOrThrow(queryCursor, "lastConnected");
                    int columnIndex14 = CursorUtil.getColumnIndexOrThrow(queryCursor, "isFavorite");
                    // Same column mapping as getAllConnections; only the WHERE and ORDER BY
                    // clauses differ.
                    ArrayList arrayList = new ArrayList(queryCursor.getCount());
                    while (queryCursor.moveToNext()) {
                        arrayList.add(new RemoteConnection(queryCursor.getLong(columnIndex), queryCursor.getString(columnIndex2), ConnectionDao_Impl.this.__converters.toConnectionProtocol(queryCursor.getString(columnIndex3)), queryCursor.getString(columnIndex4), queryCursor.getInt(columnIndex5), queryCursor.getInt(columnIndex6) != 0, queryCursor.getString(columnIndex7), queryCursor.getString(columnIndex8), queryCursor.isNull(columnIndex9) ? null : queryCursor.getString(columnIndex9), queryCursor.getString(columnIndex10), queryCursor.isNull(columnIndex11) ? null : queryCursor.getString(columnIndex11), queryCursor.isNull(columnIndex12) ? null : queryCursor.getString(columnIndex12), queryCursor.getLong(columnIndex13), queryCursor.getInt(columnIndex14) != 0));
                    }
                    return arrayList;
                } finally {
                    queryCursor.close();
                }
            }
        });
    }

    @Override // com.zenletor.data.local.ConnectionDao
    public Object insert(final RemoteConnection remoteConnection, Continuation<? super Long> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Long>() {
            @Override // java.util.concurrent.Callable
            public Long call() throws Exception {
                ConnectionDao_Impl.this.__db.beginTransaction();
                try {
                    // Returns the row id SQLite reports for the written row, which for an entity
                    // with id 0 is the newly assigned key callers need to refer to it later.
                    Long valueOf = Long.valueOf(ConnectionDao_Impl.this.__insertionAdapterOfRemoteConnection.insertAndReturnId(remoteConnection));
                    ConnectionDao_Impl.this.__db.setTransactionSuccessful();
                    return valueOf;
                } finally {
                    ConnectionDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override // com.zenletor.data.local.ConnectionDao
    public Object replacePassword(final long id, final String expected, final String replacement, Continuation<? super Integer> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Integer>() {
            @Override // java.util.concurrent.Callable
            public Integer call() throws Exception {
                // The shared statement is acquired and bound before the transaction starts and
                // released in the outer finally, so it returns to the pool even if the update
                // throws.
                SupportSQLiteStatement acquire = ConnectionDao_Impl.this.__preparedStmtOfReplacePassword.acquire();
                // Bind order follows the SQL: new password, then id, then the expected old
                // password.
                acquire.bindString(1, replacement);
                acquire.bindLong(2, id);
                acquire.bindString(3, expected);
                try {
                    ConnectionDao_Impl.this.__db.beginTransaction();
                    try {
                        // The changed-row count is the result: for a stored password of a,
                        // expected a and replacement b it returns 1; a second call still expecting
                        // a returns 0, as does an unknown id.
                        Integer valueOf = Integer.valueOf(acquire.executeUpdateDelete());
                        ConnectionDao_Impl.this.__db.setTransactionSuccessful();
                        return valueOf;
                    } finally {
                        ConnectionDao_Impl.this.__db.endTransaction();
                    }
                } finally {
                    ConnectionDao_Impl.this.__preparedStmtOfReplacePassword.release(acquire);
                }
            }
        }, continuation);
    }

    @Override // com.zenletor.data.local.ConnectionDao
    public Object update(final RemoteConnection remoteConnection, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() throws Exception {
                ConnectionDao_Impl.this.__db.beginTransaction();
                try {
                    // handle runs the fifteen-value UPDATE bound above; the whole entity is
                    // rewritten, not only the changed fields.
                    ConnectionDao_Impl.this.__updateAdapterOfRemoteConnection.handle(remoteConnection);
                    ConnectionDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    ConnectionDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override // com.zenletor.data.local.ConnectionDao
    public Object updateLastConnected(final long id, final long timestamp, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() throws Exception {
                // Same acquire, bind, release pattern as replacePassword, with the timestamp first
                // and the id second as the SQL expects.
                SupportSQLiteStatement acquire = ConnectionDao_Impl.this.__preparedStmtOfUpdateLastConnected.acquire();
                acquire.bindLong(1, timestamp);
                acquire.bindLong(2, id);
                try {
                    ConnectionDao_Impl.this.__db.beginTransaction();
                    try {
                        // The changed-row count is discarded, so an unknown id passes silently; a
                        // real change reorders getAllConnections, which sorts on this column.
                        acquire.executeUpdateDelete();
                        ConnectionDao_Impl.this.__db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        ConnectionDao_Impl.this.__db.endTransaction();
                    }
                } finally {
                    // Released after the transaction ends, whether it committed or rolled back.
                    ConnectionDao_Impl.this.__preparedStmtOfUpdateLastConnected.release(acquire);
                }
            }
        }, continuation);
    }
}
