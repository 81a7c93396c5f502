package app.ui.screens

import p1.c_2

/**
 * primaryActions accepts elements of any type, including null.
 */
data class SelectionToolbarModel(
    val primaryActions: List<Any?>,
    val overflowActions: c_2,
)
