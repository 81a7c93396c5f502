/*
 * Pairs the incoming transfer source with the existing destination item it conflicts with.
 */
package app.browse

import com.zenletor.data.model.FileItem

data class TransferConflict(
    val source: ConflictSource,
    val destination: FileItem,
)
