package app.archive

/** Phase of a running transfer; progress ticks in a new phase always reach the screen. */
enum class TransferProgressState {
    RUNNING,
    PAUSED,
    DONE,
    REMOVING,
    ;

    companion object {
        /** An archive that is not random-access is first read in full; entry writing waits meanwhile. */
        @JvmField
        val READING_SOURCE = PAUSED
    }
}

typealias TransferState = TransferProgressState
