/*
 * Holds one path segment's verb, points and conic weight, with equality and hashing based on the
 * points array's contents rather than its identity.
 */
package app.pathsegments

import android.graphics.PointF

/**
 * Represents a segment of a path within its [Path] object emitted by
 * [PathSegmentIterator].
 */
public class PathSegment(
    @JvmField
    val verb: PathVerb,

    @JvmField
    val points: Array<PointF>,

    @JvmField
    val weight: Float
) {

    override fun toString(): String {
        return buildString {
            append("PathSegment(")
            append("type=${verb}")
            append(", ")
            append("points=${points.contentToString()}")
            append(", ")
            append("weight=${weight}")
            append(")")
        }
    }

    /**
     * Combines the verb, the points contents and the weight with the multiplier 31; these are the
     * same three fields that equals compares.
     */
    override fun hashCode(): Int =
        (verb.hashCode() * 31 + java.util.Arrays.hashCode(points)) * 31 + weight.hashCode()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PathSegment

        if (verb != other.verb) return false
        // Arrays.equals compares the PointF elements pairwise, so segments built from separate
        // arrays can still be equal.
        if (!java.util.Arrays.equals(points, other.points)) return false
        if (weight != other.weight) return false

        return true
    }
}
