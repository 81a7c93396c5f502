package app.ui.screens

/** The list a browser side panel shows: saved remote connections or bookmarks. */
enum class ScreenTarget {
    CONNECTIONS,
    BOOKMARKS,
}
