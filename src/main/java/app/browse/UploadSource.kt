/*
 * Describes one upload with a name, optional size, identifier and date, and a stream opener;
 * construction fails for a blank name or a negative size.
 */
package app.browse

import java.io.InputStream
import java.util.Date

data class UploadSource(
    val name: String,
    val size: Long?,
    val identifier: String?,
    val lastModified: Date?,
    val openInputStream: () -> InputStream
) {
    init {
        require(!name.isBlank()) { "Upload name must not be blank" }
        require(size == null || size >= 0L) { "Upload size must not be negative" }
    }
}
