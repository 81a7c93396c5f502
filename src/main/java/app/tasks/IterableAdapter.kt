/*
 * Presents a Sequence or one of several array types as an Iterable, with kind choosing the cast.
 * Any kind above 4 treats the source as a DoubleArray.
 */
package app.tasks

class IterableAdapter(
    val source: Any?,
    val kind: Int,
) : Iterable<Any?> {

    override fun iterator(): Iterator<Any?> {
        return when (kind) {
            0 -> (source as Sequence<Any?>).iterator()
            1 -> (source as Array<Any?>).iterator()
            2 -> (source as IntArray).iterator()
            3 -> (source as LongArray).iterator()
            4 -> (source as FloatArray).iterator()
            else -> (source as DoubleArray).iterator()
        }
    }
}
