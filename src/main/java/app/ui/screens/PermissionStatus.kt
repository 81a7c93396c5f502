package app.ui.screens

/** Storage access as MainActivity sees it; its content switches on the ordinal. */
enum class PermissionStatus {
    FULL,
    LIMITED,
    NEEDS_DECISION,
}
