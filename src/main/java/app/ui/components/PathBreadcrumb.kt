/*
 * Shows a path as a row of breadcrumbs that scrolls sideways: a root "/" item, then one item per
 * non-empty segment, with chevron icons between them. Each segment except the last reports its
 * cumulative path through onNavigate. The last segment is disabled and drawn in onSurface instead
 * of primary. Whenever path changes, the row animates to its right end so the deepest segment
 * stays in view.
 */
package app.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.NavigateNext
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun PathBreadcrumb(
    modifier: Modifier,
    path: String,
    onNavigate: (String) -> Unit,
) {
    val scrollState = rememberScrollState()
    // Empty segments are dropped, so "/a//b/" gives ["a", "b"], while "/" or "" gives no parts and
    // only the root item is shown.
    val parts = path.split("/")
        .filter { it.isNotEmpty() }

    // This is keyed on path, so it runs again only when the path changes, and a scroll still
    // running for the previous path is cancelled.
    LaunchedEffect(path) {
        scrollState.animateScrollTo(scrollState.maxValue)
    }

    Row(
        modifier = modifier
            .horizontalScroll(scrollState)
            .padding(horizontal = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        val labelStyle = MaterialTheme.typography.labelLarge
        val primaryColor = MaterialTheme.colorScheme.primary

        Text(
            text = "/",
            modifier = Modifier
                .clickable(onClick = remember(onNavigate) { ActionDispatcher(onNavigate, 0) })
                .padding(horizontal = 4.dp, vertical = 8.dp),
            color = primaryColor,
            style = labelStyle,
        )

        parts.forEachIndexed { index, part ->
            Icon(
                imageVector = Icons.AutoMirrored.Filled.NavigateNext,
                contentDescription = null,
                tint = MaterialTheme.colorScheme.onSurfaceVariant,
            )

            // For parts ["a", "b", "c"] and index 1, this builds "/a/b", whatever slashes the
            // original path had.
            val targetPath = "/" + parts.subList(0, index + 1).joinToString("/")
            val isLast = index == parts.lastIndex

            Text(
                text = part,
                modifier = Modifier
                    .clickable(
                        enabled = !isLast,
                        onClick = remember(onNavigate, targetPath) { ClickAction(onNavigate, targetPath, 2) },
                    )
                    .padding(horizontal = 4.dp, vertical = 8.dp),
                color = if (isLast) {
                    MaterialTheme.colorScheme.onSurface
                } else {
                    MaterialTheme.colorScheme.primary
                },
                style = MaterialTheme.typography.labelLarge,
            )
        }
    }
}
