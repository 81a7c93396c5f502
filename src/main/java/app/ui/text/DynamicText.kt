/*
 * A BrowseError that carries a ready-made string with no resource lookup.
 */
package app.ui.text

data class DynamicText(val value: String) : BrowseError
