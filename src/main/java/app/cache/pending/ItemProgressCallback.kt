package app.cache.pending

import com.zenletor.data.model.FileItem
import kotlin.jvm.internal.Ref

/** Records the latest progress of one item and forwards it together with the item's index. */
class ItemProgressCallback(
    private val latestProgress: Ref.ObjectRef<LoadOptions?>,
    private val onProgress: (DownloadRequest) -> Any?,
    private val startIndex: Int,
    private val items: List<FileItem>,
) : (LoadOptions) -> Unit {
    /**
     * completed stays at this item's index while it is still running, for example 1 of 3 for the
     * second item.
     */
    override fun invoke(progress: LoadOptions) {
        latestProgress.element = progress
        onProgress(
            DownloadRequest(
                completed = startIndex,
                total = items.size,
                progress = progress,
            ),
        )
    }
}
