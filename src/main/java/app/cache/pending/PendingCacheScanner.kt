/*
 * Gathers pending cache entries from every store root, oldest first, after first promoting
 * finished staging directories to their final names.
 */
package app.cache.pending

import java.io.File

class PendingCacheScanner(private val store: CacheStore) {
    suspend fun scan(): List<File> {
        return store.roots.flatMap { root ->
            val pendingRoot = CacheStore.pendingDirFor(root)
            // Promote complete ".pending-" directories to their final name
            pendingRoot.listFiles()
                ?.filter { it.isDirectory && it.name.startsWith(".pending-") }
                ?.forEach { tmp ->
                    val finalName = tmp.name.substringAfter(".pending-")
                    val final = File(pendingRoot, finalName)
                    // A staging directory such as ".pending-abc" becomes "abc" only when "abc" is
                    // absent and both metadata.properties and payload exist.
                    if (!final.exists() && File(tmp, "metadata.properties").isFile && File(tmp, "payload").exists()) {
                        tmp.renameTo(final)
                    }
                }
            // The directory is listed again so promoted entries are included; a missing directory
            // yields none, and directories that entryFor maps to null are dropped.
            pendingRoot.listFiles()
                ?.asSequence()
                ?.filter { it.isDirectory }
                ?.mapNotNull { store.entryFor(root, it) }
                ?.toList()
                .orEmpty()
        }.sortedBy { it.lastModified() }
    }
}
