/*
 * Defines the home screen's locations heading as one top-level lambda that serves as lazy list
 * item content. The heading shows the localized title in the small title style and the variant
 * surface colour, with 8 dp of top padding.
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

val HomeSectionHeaderLambda: @Composable LazyItemScope.() -> Unit = {
    Text(
        text = stringResource(R.string.home_section_locations),
        modifier = Modifier.padding(top = 8.dp),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.titleSmall,
    )
}
