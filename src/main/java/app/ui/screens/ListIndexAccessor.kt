package app.ui.screens

// Reads the element at the given index and reports no value for it
class ListIndexAccessor(val list: ArrayList<*>, val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (kind) {
            // Both kinds behave alike: this throws for a non-Number or out-of-range index,
            // otherwise returns null.
            0 -> { val i = (value as Number).toInt(); list.get(i); return null }
            else -> { val i = (value as Number).toInt(); list.get(i); return null }
        }
    }
}
