package app.browse

/** The operation that is running (BrowserTopBarActions disables its buttons while there is one). */
typealias PendingTask = RunningTransfer
