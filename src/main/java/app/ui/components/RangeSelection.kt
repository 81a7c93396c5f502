package app.ui.components

class RangeSelection(
    val items: List<String>,
    val anchor: String,
    initial: Set<String>,
) {
    val selected: Set<String> = initial

    // The range is added when the anchor was not selected initially, otherwise it is removed.
    val adding: Boolean = anchor !in initial
    fun toggleRange(to: String): Set<String> {
        val from = items.indexOf(anchor)
        val end = items.indexOf(to)
        // If either item is missing from items, the current selection comes back unchanged.
        return if (from >= 0 && end >= 0) {
            // Both ends are inclusive in either order. With the anchor at index 5 and the target
            // at 2, indices 2 through 5 are selected.
            val range = items.subList(minOf(from, end), maxOf(from, end) + 1)
                .toSet()
            if (adding) selected + range else selected - range
        } else {
            selected
        }
    }
}
