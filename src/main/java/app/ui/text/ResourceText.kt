package app.ui.text

/**
 * A BrowseError holding a string resource id and format arguments, which default to empty.
 */
data class ResourceText(val resId: Int, val args: List<Any?> = emptyList()) : BrowseError
