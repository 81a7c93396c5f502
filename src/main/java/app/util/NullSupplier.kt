/*
 * A no-argument function that always returns null, with EMPTY as a shared instance.
 */
package app.util

class NullSupplier : () -> Any? {
    override fun invoke(): Any? = null

    companion object {
        val EMPTY = NullSupplier()
    }
}
