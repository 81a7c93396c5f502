package app.browse

/** What MainActivity.onResume does with the remote sessions that were open when it stopped. */
enum class CloseDecision {
    KEEP_OPEN,
    CLOSE_NOW,
    DEFER_UNTIL_OPERATION_FINISHES,
}
