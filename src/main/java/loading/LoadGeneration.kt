package loading

/**
 * Numbers the directory loads of BrowserViewModel. Each load takes the next generation under this
 * object's lock; a finished load is applied only while it is still the newest one of its session.
 */
class LoadGeneration {
    var sessionId: String? = null
    var generation: Long = 0L

    fun isCurrent(generation: Long, sessionId: String?): Boolean = synchronized(this) {
        this.generation == generation && this.sessionId == sessionId
    }
}
