package app.helpers

import app.archive.ArchiveProvider
import app.ui.text.ResourceText
import app.ui.text.UiText
import com.zenletor.R
import com.zenletor.data.model.FileItem
import com.zenletor.data.model.FileSource

/**
 * The note shown under "Extract here": an archive that is not on this device is copied to a
 * temporary file before its entries are written. Null when no such archive is among [items].
 */
fun getArchiveWarning(items: List<FileItem>): UiText? =
    if (items.any { !it.isDirectory && it.source != FileSource.LOCAL && ArchiveProvider.getType(it.name) != null }) {
        ResourceText(R.string.archive_copied_first)
    } else {
        null
    }
