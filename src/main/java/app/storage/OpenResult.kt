package app.storage

/** The outcome of checking a typed file name. */
sealed interface OpenResult

data class ValidName(val name: String) : OpenResult

data class InvalidName(val resId: Int) : OpenResult
