package app.ui.screens

/** Storage access at start: all files, limited (accepted by the user), or not decided yet. */
enum class PermissionStatus { FULL, LIMITED, NEEDS_DECISION }
