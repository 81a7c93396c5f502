/*
 * Holds the ordered list of entries that the create menu shows.
 */
package app.ui.screens

data class BrowserCreateMenuModel(
    val actions: List<CreateMenuItem>,
)
