@file:JvmName("TaskResults")

package app.cache.pending

/**
 * Boxes the value a Java task computed (a plain value, or the failure from createFailure) as the
 * Result its Kotlin caller receives.
 */
fun boxResult(value: Any?): Any = Result.success(value)

/** The failure a Java task computed, or null when it holds a plain value. */
fun failureOf(value: Any?): Throwable? = Result.success(value).exceptionOrNull()
