/*
 * Wraps a primary comparator and breaks its ties with a second key chosen by kindOrdinal. Both
 * arguments are cast to the type that key needs, so the compared items must all be of that kind.
 * Results from the primary comparator are returned unchanged whenever it is nonzero.
 */
package app.index

import app.storage.StorageVolumeInfo
import com.zenletor.data.model.Bookmark
import com.zenletor.data.model.FileItem

// Applies a tie-breaker after the primary comparator: 0 by file path, 1 newest bookmark first, otherwise by volume description.
class SortComparator(
    private val comparator: Comparator<Any?>,
    private val kindOrdinal: Int
) : Comparator<Any?> {

    override fun compare(a: Any?, b: Any?): Int {
        when (kindOrdinal) {
            0 -> {
                val primary = comparator.compare(a, b)
                // For example, tied items at "/a/x" and "/b/x" sort with "/a/x" first.
                return if (primary == 0) compareValues((a as FileItem).path, (b as FileItem).path) else primary
            }
            1 -> {
                val primary = comparator.compare(a, b)
                // The arguments are swapped, so a later createdAt sorts earlier.
                return if (primary == 0) compareValues((b as Bookmark).createdAt, (a as Bookmark).createdAt) else primary
            }
            else -> {
                val primary = comparator.compare(a, b)
                // Lowercasing makes "SD Card" and "sd card" tie here as well.
                return if (primary == 0) compareValues((a as StorageVolumeInfo).description.lowercase(), (b as StorageVolumeInfo).description.lowercase()) else primary
            }
        }
    }
}
