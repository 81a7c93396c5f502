package app.ui.text

/**
 * Equality compares the string value only.
 */
data class Dynamic(val value: String) : BrowseError
