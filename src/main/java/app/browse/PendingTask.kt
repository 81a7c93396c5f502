package app.browse

/** The transfer that is running (the first commit's menus take it as PendingTask; null when none runs). */
typealias PendingTask = app.browse.RunningTransfer
