/*
 * Draws a fixed two-line notice inside a column padded by 16 dp: a title and a smaller body, both
 * taken from string resources. It is a stateless singleton implementing a column-scoped composable
 * function, so it can be passed directly as content. Both texts use onPrimaryContainer, the theme
 * colour for content on a primary-container surface.
 */
package app.ui.screens

import com.zenletor.R
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

object HomeScreenCardContent : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(
        columnScope: ColumnScope
    ) {
        // Top arrangement and Start alignment stack the title above the body, aligned to the
        // leading edge.
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = stringResource(R.string.home_limited_access_title),
                color = MaterialTheme.colorScheme.onPrimaryContainer,
                style = MaterialTheme.typography.titleMedium,
            )
            // bodySmall keeps the body visibly below the titleMedium heading in the type scale.
            Text(
                text = stringResource(R.string.home_limited_access_body),
                color = MaterialTheme.colorScheme.onPrimaryContainer,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}
