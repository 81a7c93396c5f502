/*
 * Base for iterators that walk a Path and write segment coordinates into points, which holds eight
 * floats.
 */
package app.pathsegments

import android.graphics.Path

abstract class PathIteratorBase(
    @JvmField
    val path: Path,
    @JvmField
    val conicEvaluation: Int,
    @JvmField
    val conicWeight: Float
) {
    abstract fun hasMore(): Boolean
    abstract fun countPoints(forceClose: Boolean): Int
    abstract fun nextSegment(points: FloatArray, offset: Int): PathVerb

    @JvmField
    val points = FloatArray(4 * 2)

    companion object {
        // Runs once, when the class is first initialized.
        init {
            System.loadLibrary("androidx.graphics.path")
        }
    }
}
