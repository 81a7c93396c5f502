package app.ui.text

/**
 * A BrowseError holding a plural resource id, the count that picks the form, and the format
 * arguments.
 */
data class PluralText(val resId: Int, val quantity: Int, val args: List<Any?>) : BrowseError
