/*
 * Supplies the wall-clock time in epoch milliseconds, boxed as Any.
 */
package app.cache.pending

object CurrentTimeSupplier : () -> Any {
    override fun invoke(): Any {
        return System.currentTimeMillis()
    }
}
