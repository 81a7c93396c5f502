package app.cache

/**
 * Mutable slot pairing an id with a cached value.
 * [matches] reads both fields under the instance lock.
 */
class KeyedCacheEntry {
    var keyId: Long = 0L
    var cachedValue: Any? = null

    @Synchronized
    fun matches(id: Long, key: String): Boolean {
        // Throws ClassCastException if cachedValue holds a non-String value.
        return id == keyId && key == cachedValue as String?
    }
}
