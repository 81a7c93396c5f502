package com.zenletor.data.model

/** Sort of the category lists, kept apart from the browser's sort. */
data class CategorySort(val by: SortBy = SortBy.NAME, val order: SortOrder = SortOrder.ASCENDING)

/** Sorts category results by [sort]; ties fall back to the path so the order is stable. */
fun List<FileItem>.applyCategorySort(sort: CategorySort): List<FileItem> {
    val primary: Comparator<FileItem> = when (sort.by) {
        SortBy.NAME -> compareBy(String.CASE_INSENSITIVE_ORDER) { it.name }
        SortBy.SIZE -> compareBy { it.size }
        SortBy.DATE -> compareBy { it.lastModified }
        SortBy.TYPE -> compareBy<FileItem, String>(String.CASE_INSENSITIVE_ORDER) { it.extension }
            .thenBy(String.CASE_INSENSITIVE_ORDER) { it.name }
    }
    val ordered = if (sort.order == SortOrder.DESCENDING) primary.reversed() else primary
    return sortedWith(ordered.thenBy { it.path })
}
