/*
 * Draws the recent-section header as a lazy-list item, in the small title style and
 * on-surface-variant color, with 8dp of top padding.
 */
package app.ui.screens

import com.zenletor.R
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

object SectionHeaderItem2 {
    @Composable
    operator fun LazyItemScope.invoke() {
        Text(
            text = stringResource(id = R.string.home_section_recent),
            style = MaterialTheme.typography.titleSmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            modifier = Modifier.padding(top = 8.dp)
        )
    }
}
