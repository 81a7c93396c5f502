@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_PARAMETER_TYPE")

package dbframework

import androidx.sqlite.db.framework.FrameworkSQLiteDatabase

/**
 * Holds the wrapper that getWrappedDatabase caches for one SQLiteDatabase (sqlite-framework keeps
 * the same holder as a private class of FrameworkSQLiteOpenHelper).
 */
class DbRefHolder(var ref: FrameworkSQLiteDatabase?)
