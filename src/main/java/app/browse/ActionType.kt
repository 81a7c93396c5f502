package app.browse

/** What the clipboard holds the files for: nothing, a copy or a move. */
enum class ActionType {
    NONE,
    COPY,
    CUT,
}
