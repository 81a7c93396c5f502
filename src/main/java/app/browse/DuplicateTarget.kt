package app.browse

import app.cache.pending.RemoteStorage
import com.zenletor.data.model.FileItem

/**
 * Where a copy of [item] goes in [folder]: its own name, or, when that is taken and [overwrite] is
 * false, the first free "name (n).ext".
 */
internal suspend fun freeTargetPath(
    storage: RemoteStorage,
    item: FileItem,
    folder: String,
    overwrite: Boolean,
): String {
    val first = childPath(folder, item.name)
    if (overwrite || !storage.exists(first)) return first
    val dot = item.name.lastIndexOf('.')
    val base = if (item.isDirectory || dot <= 0) item.name else item.name.substring(0, dot)
    val extension = if (item.isDirectory || dot <= 0) "" else item.name.substring(dot)
    var number = 1
    while (true) {
        val candidate = childPath(folder, "$base ($number)$extension")
        if (!storage.exists(candidate)) return candidate
        number++
    }
}
