/*
 * Hosts the category screen as one full-size lazy list, padded by the given innerPadding, whose
 * rows all come from categoryItems with the caller's flags and click callbacks passed through
 * unchanged.
 */
package app.ui.screens

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.index.CategoryIndexState

@Composable
fun CategoryContentLambda(
    innerPadding: PaddingValues,
    isHome: Boolean,
    coverage: CategoryIndexState?,
    onPrimaryClick: () -> Unit,
    onSecondaryClick: () -> Unit,
    onItemClick: (String) -> Unit,
) {
    LazyColumn(
        modifier = Modifier.fillMaxSize().padding(innerPadding),
    ) {
        // Nothing else is emitted here, so item order, keys and the null-coverage case are all
        // decided inside categoryItems.
        categoryItems(
            isHome = isHome,
            coverage = coverage,
            onPrimaryClick = onPrimaryClick,
            onSecondaryClick = onSecondaryClick,
            onItemClick = onItemClick,
        )
    }
}
