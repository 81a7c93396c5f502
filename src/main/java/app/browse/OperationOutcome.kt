package app.browse

/** How a finished operation ended. */
enum class OperationOutcome { Completed, Cancelled, CompletedWithFailures }
