/*
 * Holds one browsing session's source, root and current path, and builds a label for it.
 */
package app.browse

import com.zenletor.data.model.FileSource

data class BrowserSession(
    val id: String,
    val title: String,
    val source: FileSource,
    val rootPath: String,
    val currentPath: String,
    val connectionId: Long? = null,
    val host: String? = null
) {

    fun displayName(): String =
        if (this.source == FileSource.LOCAL || this.source == FileSource.SAF) {
            this.currentPath
        } else {
            listOfNotNull(this.source.name, this.host?.takeIf { it.isNotBlank() }, this.currentPath)
                .joinToString(" - ")
        }
}
