package app.compose

/**
 * Default for LocalLifecycleOwner when no owner is provided.
 */
public object MissingLifecycleOwner : () -> Nothing {
    /**
     * Fails on first read, so a missing provider shows up at once.
     */
    public override fun invoke(): Nothing = error("CompositionLocal LocalLifecycleOwner not present")
}
