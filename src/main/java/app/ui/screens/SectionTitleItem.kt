/*
 * Shows the files section heading as small title text in on-surface-variant color, with 8 dp of
 * top padding.
 */
package app.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.zenletor.R

internal object SectionTitleItem {
    @JvmStatic
    @Composable
    fun Content() {
        Text(text = stringResource(R.string.section_files), color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.titleSmall, modifier = Modifier.padding(top = 8.dp))
    }
}
