package app.ui.components

import org.junit.Assert.assertEquals
import org.junit.Test

/** Drag to select: the range between the pressed item and the item under the finger. */
class RangeSelectionTest {
    private val keys = listOf("a", "b", "c", "d", "e", "f")

    @Test
    fun fromAnUnselectedItemTheRangeIsAddedInEitherDirection() {
        val drag = RangeSelection(keys, "d", setOf("a"))
        assertEquals(setOf("a", "d", "e", "f"), drag.toggleRange("f"))
        assertEquals(setOf("a", "b", "c", "d"), drag.toggleRange("b"))
    }

    @Test
    fun fromASelectedItemTheRangeIsRemovedAndUnknownKeysChangeNothing() {
        val drag = RangeSelection(keys, "c", setOf("a", "b", "c", "d"))
        assertEquals(setOf("a", "d"), drag.toggleRange("b"))
        assertEquals(setOf("a", "b", "c", "d"), drag.toggleRange("gone"))
    }
}
