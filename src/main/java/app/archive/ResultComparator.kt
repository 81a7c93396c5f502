package app.archive

import app.dedup.DuplicateFile
import app.dedup.DuplicateGroup

/**
 * Kind 2 orders the files of a duplicate group by path; kind 1 orders groups by the bytes their
 * extra copies take, largest first, then by the first file's path.
 */
class ResultComparator(private val kind: Int) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int = when (kind) {
        2 -> compareValues((a as DuplicateFile).path, (b as DuplicateFile).path)
        else -> {
            val first = a as DuplicateGroup
            val second = b as DuplicateGroup
            compareValues(wasted(second), wasted(first)).takeIf { it != 0 }
                ?: compareValues(first.files.first().path, second.files.first().path)
        }
    }

    private fun wasted(group: DuplicateGroup): Long = group.files.first().size * (group.files.size - 1)
}
