package app.files

/** The coroutine scope that the selection bar's file actions (share, bookmark, pin shortcut) run in. */
typealias FileOperations = kotlinx.coroutines.CoroutineScope
