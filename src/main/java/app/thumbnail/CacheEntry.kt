/*
 * One pooled connection slot, empty until a load opens storage for it.
 */
package app.thumbnail

import app.cache.pending.RemoteStorage

class CacheEntry {
    var storage: RemoteStorage? = null
}
