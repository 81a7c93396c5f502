/*
 * Holds a toolbar's actions, split into primary and overflow lists.
 */
package app.ui.screens

data class SelectionToolbarModel(
    val primaryActions: List<Any?>,
    val overflowActions: List<Any?>,
)
