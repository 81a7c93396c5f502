/*
 * Draws a full-width outlined search field bound to a caller's MutableState<String>, with a
 * localized label and placeholder.
 */
package app.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.zenletor.R

private class SearchFieldContent(
    private val value: MutableState<String>,
) {
    @Composable
    operator fun invoke() {
        OutlinedTextField(
            value = value.value,
            onValueChange = { value.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { SearchFieldLabel() },
            placeholder = { SearchFieldPlaceholder() },
        )
    }
}

@Composable
private fun SearchFieldLabel() {
    Text(stringResource(R.string.search))
}

@Composable
private fun SearchFieldPlaceholder() {
    Text(stringResource(R.string.search_placeholder))
}
