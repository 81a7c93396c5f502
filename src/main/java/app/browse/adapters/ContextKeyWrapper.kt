/*
 * Holds a coroutine context key with a copy function; init unwraps a wrapper argument, so baseKey
 * is never a ContextKeyWrapper itself.
 */
package app.browse.adapters

import kotlin.coroutines.CoroutineContext

class ContextKeyWrapper(baseKey: CoroutineContext.Key<*>, copier: (Any?) -> Any?) : CoroutineContext.Key<CoroutineContext.Element> {
    val baseKey: CoroutineContext.Key<*>

    val copier: (Any?) -> Any?

    init {
        this.copier = copier
        this.baseKey = if (baseKey is ContextKeyWrapper) {
            baseKey.baseKey
        } else {
            baseKey
        }
    }
}
