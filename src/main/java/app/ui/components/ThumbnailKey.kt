/*
 * Cache key that matches only when session, path, byte count, modified time and size all agree.
 */
package app.ui.components

data class ThumbnailKey(
    val session: Any,
    val path: String,
    val bytes: Long,
    val modified: Long,
    val size: Int,
) {
    override fun toString(): String =
        "Key(session=$session, path=$path, bytes=$bytes, modified=$modified, size=$size)"
}
