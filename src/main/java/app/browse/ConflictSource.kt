/*
 * Holds a conflicting item's name, with its size and modification time possibly unknown.
 */
package app.browse

import java.util.Date

data class ConflictSource(
    val name: String,
    val size: Long?,
    val lastModified: Date?
)
