/*
 * Acts as a LazyListScope builder: one header item under the fixed key "coverage", then one row
 * per entry of model.files, each passed to ListItemContent with itemContent.
 */
package app.ui.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import app.index.CategoryIndexState

// LazyColumn content: a "coverage" header item followed by one row per file of [model].
internal class CoverageListContent(
    private val headerContent: () -> Unit,
    private val emptyContent: () -> Unit,
    private val itemContent: (Any?) -> Unit,
    private val model: CategoryIndexState,
    private val showCoverage: Boolean,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyListScope: LazyListScope) {
        lazyListScope.item(key = "coverage") {
            CategoryItemContent(showCoverage, model, headerContent, emptyContent)()
        }

        val disksMap = model.files
        // Rows are keyed by path, so two files with the same path would give duplicate keys, which
        // the lazy list rejects.
        lazyListScope.items(disksMap, key = { it.path }) { domain ->
            ListItemContent(domain, itemContent)
        }
    }
}
