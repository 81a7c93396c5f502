package app.index

import com.zenletor.data.model.FileTypeFilter

/** The file categories of the home screen; each lists the files its [filter] keeps across volumes. */
enum class BrowseParams(val filter: FileTypeFilter) {
    IMAGES(FileTypeFilter.IMAGES),
    VIDEOS(FileTypeFilter.VIDEOS),
    AUDIO(FileTypeFilter.AUDIO),
    DOCUMENTS(FileTypeFilter.DOCUMENTS),
    APPS(FileTypeFilter.APKS),
    ;

    val category: BrowseParams get() = this

    val labelRes: Int get() = filter.labelRes
}
