/*
 * Supplies top app bar actions chosen by kind: kind 0 shows search and settings buttons, and any
 * other kind shows a single search-again button. What payload must be depends on kind, so callers
 * pair the two.
 */
package app.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Loop
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import app.browse.StorageSearchState

class TopAppBarContent(
    private val onClick: () -> Unit,
    private val payload: Any?,
    private val kind: Int,
) : (RowScope, Composer, Int) -> Unit {
    override fun invoke(
        scope: RowScope,
        composer: Composer,
        changed: Int,
    ) {
        // Any kind other than 0 takes the second branch, where payload must be a
        // StorageSearchState and the button is enabled only while its submittedQuery holds
        // non-blank text.
        when (kind) {
                0 -> {
                    IconButton(onClick = onClick) {
                        Icon(
                            Icons.Filled.Search,
                            contentDescription = stringResource(R.string.search),
                        )
                    }
                    // For kind 0 the payload is the settings callback; a value that is not a () ->
                    // Unit fails this cast at runtime.
                    @Suppress("UNCHECKED_CAST")
                    IconButton(onClick = payload as () -> Unit) {
                        Icon(
                            Icons.Filled.Settings,
                            contentDescription = stringResource(R.string.settings),
                        )
                    }
                }
                else -> IconButton(
                    onClick = onClick,
                    enabled = (payload as StorageSearchState).submittedQuery.isNotBlank(),
                ) {
                    Icon(Icons.Filled.Loop, contentDescription = stringResource(R.string.search_again))
                }
            }
    }
}
