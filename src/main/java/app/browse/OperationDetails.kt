package app.browse

import app.ui.text.UiText

/**
 * Progress of a running operation: its title, items done of total, the current item and its bytes,
 * the transfer speed, skipped items, and the failures reported so far.
 */
data class OperationDetails(
    val title: UiText,
    val completed: Int = 0,
    val total: Int = 0,
    val currentName: String? = null,
    val bytesDone: Long = 0L,
    val bytesTotal: Long? = null,
    val bytesPerSecond: Long = 0L,
    val skipped: Int = 0,
    val failedCount: Int = 0,
)
