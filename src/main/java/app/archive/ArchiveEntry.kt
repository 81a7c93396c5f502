/*
 * Pairs a file item with the name it has as an entry and an optional detail.
 */
package app.archive

import com.zenletor.data.model.FileItem

public class ArchiveEntry(
    public val item: FileItem,
    public val entryName: String,
    public val detail: String?,
)
