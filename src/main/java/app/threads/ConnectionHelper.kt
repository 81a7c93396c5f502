package app.threads

import kotlin.concurrent.thread

object ConnectionHelper {
    /** Runs [body] on a new daemon thread called [name]. */
    fun startThread(name: String, body: () -> Any?): Thread = thread(name = name, isDaemon = true) { body() }
}
