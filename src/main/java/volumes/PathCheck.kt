package volumes

/** The answer of paths.PathValidator: the path to open, or the message that says why not. */
sealed interface PathCheck {
    data class Valid(val path: String) : PathCheck

    data class Invalid(val messageRes: Int) : PathCheck
}
