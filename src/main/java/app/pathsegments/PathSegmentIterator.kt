/*
 * Adapts a PathIteratorBase to a Kotlin Iterator of PathSegment, using the API 34 implementation
 * from that level on and the pre-34 one below it. next has the implementation fill its shared
 * points buffer, then copies the floats into new PointF objects. Each returned segment therefore
 * keeps its values after the buffer is reused.
 */
package app.pathsegments

import android.graphics.Path
import android.graphics.PointF
import android.os.Build
import androidx.graphics.path.PathIteratorPreApi34Impl

/**
 * Iterator for [PathSegment] objects inside of a [Path].
 */
public class PathSegmentIterator(
    path: Path,
    conicEvaluation: Int,
    conicWeight: Float,
) : Iterator<PathSegment> {

    @JvmField
    val impl: PathIteratorBase

    init {
        impl = if (Build.VERSION.SDK_INT >= 34) {
            PathIteratorApi34Impl(path, conicEvaluation, conicWeight)
        } else {
            PathIteratorPreApi34Impl(path, conicEvaluation, conicWeight)
        }
    }

    override fun hasNext(): Boolean = impl.hasMore()

    override fun next(): PathSegment {
        val verb = impl.nextSegment(impl.points, 0)
        when (verb) {
            // Done and Close return shared sentinel segments instead of new objects.
            PathVerb.Done -> SegmentSentinel.done.also {
                return it
            }

            PathVerb.Close -> SegmentSentinel.close.also {
                return it
            }

            else -> Unit
        }

        val weight = when (verb) {
            // A conic's three points use indexes 0–5, so its weight follows at index 6; every
            // other verb gets 0.
            PathVerb.Conic -> impl.points[6]
            else -> 0f
        }
        val result = when (verb) {
            PathVerb.Line -> arrayOf(
                PointF(impl.points[0], impl.points[1]),
                PointF(impl.points[2], impl.points[3]),
            )

            PathVerb.Move -> arrayOf(
                PointF(impl.points[0], impl.points[1]),
            )

            PathVerb.Conic, PathVerb.Quadratic -> arrayOf(
                PointF(impl.points[0], impl.points[1]),
                PointF(impl.points[2], impl.points[3]),
                PointF(impl.points[4], impl.points[5]),
            )

            PathVerb.Cubic -> arrayOf(
                PointF(impl.points[0], impl.points[1]),
                PointF(impl.points[2], impl.points[3]),
                PointF(impl.points[4], impl.points[5]),
                PointF(impl.points[6], impl.points[7]),
            )

            else -> emptyArray<PointF>()
        }

        return PathSegment(verb, result, weight)
    }
}
