package browse

/** What to do with idle remote sessions when the app comes back to the foreground. */
enum class CloseDecision { KEEP_OPEN, CLOSE_NOW, DEFER_UNTIL_OPERATION_FINISHES }
