package app.browse

/** How a confirmed delete removes its targets (DeleteAction): to the trash, or for good. */
enum class DeleteMode { TRASH, PERMANENT }
