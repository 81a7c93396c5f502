package app.browse

/** The answer to a transfer conflict: replace the existing item, skip the source, or cancel. */
enum class FlowEventType { REPLACE, SKIP, CANCEL }
