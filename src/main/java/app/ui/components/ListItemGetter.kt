package app.ui.components

import app.ui.screens.TrashEntryIdRef
import com.zenletor.data.model.TrashEntry

class ListItemGetter(
    private val items: List<Any?>,
    private val kind: Int,
) : (Int) -> Any? {
    /**
     * The one-argument form picks kind 10, which maps each item through TrashEntryIdRef.
     */
    constructor(items: List<Any?>) : this(items, 10)

    override fun invoke(index: Int): Any? {
        return when (kind) {
            10 -> TrashEntryIdRef.get(items[index] as TrashEntry)
            else -> {
                // Only the bounds check of get() matters here; no value is produced.
                items[index]
                null
            }
        }
    }
}
