/*
 * Holds a delete dialog's title, message and two button labels. Both labels default to string
 * resources, so callers can pass only the title and message.
 */
package app.ui.components

import com.zenletor.R
import app.ui.text.BrowseError
import app.ui.text.ResourceText

internal data class DeleteChoiceDialogModel(
    val title: BrowseError,
    val message: ResourceText,
    val trashLabel: BrowseError = ResourceText(R.string.dialog_delete_trash),
    val permanentLabel: BrowseError = ResourceText(R.string.dialog_delete_permanent),
)
