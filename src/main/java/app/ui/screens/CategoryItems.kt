package app.ui.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import app.index.CategoryIndexState
import app.ui.components.FileListItem
import com.zenletor.data.model.FileItem

/** What a long press on a category file does (the category screen asks to delete it). */
internal val LocalCategoryItemLongClick = compositionLocalOf<(FileItem) -> Unit> { {} }

/**
 * The category list (CategoryContentLambda): the scan's coverage item, then a row per file; a tap
 * hands the file's path to [onItemClick]. Nothing is listed before there is a scan state.
 */
fun LazyListScope.categoryItems(
    isHome: Boolean,
    coverage: CategoryIndexState?,
    onPrimaryClick: () -> Unit,
    onSecondaryClick: () -> Unit,
    onItemClick: (String) -> Unit,
) {
    if (coverage == null) return
    CoverageListContent(onPrimaryClick, onSecondaryClick, { onItemClick((it as FileItem).path) }, coverage, isHome)(this)
}

/** One category file row (CoverageListContent): a tap passes the file to [itemContent]. */
@Composable
internal fun ListItemContent(file: FileItem, itemContent: (Any?) -> Unit) {
    val onLongClick = LocalCategoryItemLongClick.current
    FileListItem(
        file = file,
        selected = false,
        isFolder = file.isDirectory,
        onClick = { itemContent(file) },
        onLongClick = { onLongClick(file) },
    )
}
