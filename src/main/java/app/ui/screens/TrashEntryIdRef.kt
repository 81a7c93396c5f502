/*
 * Returns a TrashEntry's id through a function on a named object.
 */
package app.ui.screens

import com.zenletor.data.model.TrashEntry

object TrashEntryIdRef {
    fun get(obj: TrashEntry): String = obj.id
}
