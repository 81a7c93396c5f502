/*
 * Wraps inner as a one-argument function: kind 0 returns inner's result, other kinds cast the
 * argument to Boolean and return Unit.
 */
package app.tasks

class DispatchFunction(
    val kind: Int,
    val inner: () -> Any?,
) : (Any?) -> Any? {

    override fun invoke(it: Any?): Any? {
        return when (kind) {
            0 -> inner.invoke()
            else -> {
                it as Boolean
                inner.invoke()
                Unit
            }
        }
    }
}
