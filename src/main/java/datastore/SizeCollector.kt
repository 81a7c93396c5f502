/*
 * Forwards each value from a flow to one downstream collector after converting it, or swallows it.
 * The conversion is fixed by the mode given at construction. Every value a given instance receives
 * must have the type that its branch casts to, or emit throws ClassCastException. Layout sizes and
 * constraints become ButtonContentLambda values built from PixelDimension or UndefinedDimension.
 */
package datastore

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.Constraints
import app.tasks.ButtonContentLambda
import app.tasks.PixelDimension
import app.tasks.UndefinedDimension
import kotlinx.coroutines.flow.FlowCollector
import kotlin.math.roundToInt

/**
 * Collector shared by several flows, selected by [mode]:
 * 0 unwraps store states, 1 drops nulls, 2 maps a layout [Size] and
 * any other value maps layout [Constraints] to an image size.
 */
public class SizeCollector<T>(
    val downstream: FlowCollector<T>,
    val mode: Int
) : FlowCollector<Any?> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> {
                // ItemClickHandler never reaches this branch from DataStoreReader, because that
                // reader's takeWhile stops the flow first.
                val state = value as DataState<*>
                when (state) {
                    is ReadFailure -> throw state.exception
                    is ItemRecord<*> -> downstream.emit(state.payload as T)
                    is ItemClickHandler, is UninitializedState -> throw IllegalStateException("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            // Downstream never receives null from this mode.
            1 -> if (value != null) {
                downstream.emit(value as T)
            }
            2 -> {
                val size = value as Size
                // A size with either side below 0.5 is dropped. For example, Size(0.4, 100) emits
                // nothing, while Size(99.6, 100) emits PixelDimension(100) for both sides.
                val imageSize = if (size == Size.Unspecified) {
                    ButtonContentLambda.Unspecified
                } else if (size.width >= 0.5 && size.height >= 0.5) {
                    // An infinite side passes the 0.5 check, so it is mapped to UndefinedDimension
                    // here rather than being rounded to a pixel count.
                    val width = if (!size.width.isInfinite() && !size.width.isNaN()) {
                        PixelDimension(size.width.roundToInt())
                    } else {
                        UndefinedDimension
                    }
                    val height = if (!size.height.isInfinite() && !size.height.isNaN()) {
                        PixelDimension(size.height.roundToInt())
                    } else {
                        UndefinedDimension
                    }
                    ButtonContentLambda(width, height)
                } else {
                    null
                }
                if (imageSize != null) {
                    downstream.emit(imageSize as T)
                }
            }
            else -> {
                val constraints = value as Constraints
                // isZero holds when either max is 0, and then nothing is emitted. For example,
                // maxWidth 200 with an unbounded height (Constraints.Infinity) emits
                // PixelDimension(200) and UndefinedDimension.
                val imageSize = if (!constraints.isZero) {
                    ButtonContentLambda(
                        if (constraints.hasBoundedWidth) {
                            PixelDimension(constraints.maxWidth)
                        } else {
                            UndefinedDimension
                        },
                        if (constraints.hasBoundedHeight) {
                            PixelDimension(constraints.maxHeight)
                        } else {
                            UndefinedDimension
                        }
                    )
                } else {
                    null
                }
                if (imageSize != null) {
                    downstream.emit(imageSize as T)
                }
            }
        }
    }
}
