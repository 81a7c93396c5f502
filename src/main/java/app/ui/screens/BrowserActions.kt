package app.ui.screens

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.zenletor.R
import com.zenletor.data.model.FileTypeFilter

/** The browser screen's search field and type filter chips, as BrowserFilterControls and BrowserSearchField call them. */
object BrowserActions {

    /** The folder search field; [onClear] (when given) empties a non-empty query. */
    @Composable
    fun SearchField(query: String, onQueryChange: (String) -> Unit, modifier: Modifier = Modifier, onClear: (() -> Unit)? = null) {
        OutlinedTextField(
            value = query,
            onValueChange = onQueryChange,
            modifier = modifier.testTag("browser-search"),
            singleLine = true,
            label = { Text(stringResource(R.string.search)) },
            leadingIcon = { Icon(Icons.Filled.Search, null) },
            trailingIcon = if (onClear != null && query.isNotEmpty()) {
                { IconButton(onClick = onClear) { Icon(Icons.Filled.Close, stringResource(R.string.cd_close)) } }
            } else null,
        )
    }

    /** One chip per file type; the [current] one is selected. */
    @Composable
    fun FilterChips(current: FileTypeFilter, onChange: (FileTypeFilter) -> Unit, modifier: Modifier = Modifier, padding: PaddingValues) {
        Row(modifier.horizontalScroll(rememberScrollState()).padding(padding), horizontalArrangement = Arrangement.spacedBy(4.dp)) {
            FileTypeFilter.entries.forEach { filter ->
                FilterChip(selected = current == filter, onClick = { onChange(filter) }, label = { Text(stringResource(filter.labelRes)) })
            }
        }
    }
}
