/*
 * Shows a clipboard status row inside a RowScope the caller provides: a label with the item count,
 * a paste button and a close button. The class stores State holders rather than plain values.
 * Because their values are read inside invoke, the row recomposes whenever the item list or the
 * clipboard mode changes. Each button's click handler is built from the view model and an integer
 * code.
 */
package app.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.browse.BrowserViewModel
import app.browse.RunningTransfer
import app.browse.ActionType
import com.zenletor.R
import com.zenletor.data.model.FileItem

/**
 * When selection is non-null, the close button is disabled.
 */
class BottomAppBarContent(
    private val items: State<List<FileItem>>,
    private val clipboardMode: State<ActionType>,
    private val viewModel: BrowserViewModel,
    private val selection: RunningTransfer?
)
{
    @Composable
    operator fun invoke(scope: RowScope) {
        // CUT selects the move noun. Every other ActionType falls back to the copy noun.
        val noun = stringResource(if (clipboardMode.value == ActionType.CUT) R.string.clipboard_noun_move else R.string.clipboard_noun_copy)
        // The size is passed twice. The first picks the plural form and the second fills the count
        // placeholder, with noun filling the next one. For example, 3 items in CUT mode format "3"
        // and the move noun into the form for quantity 3.
        val pluralValue = pluralStringResource(R.plurals.clipboard_items_to, items.value.size, items.value.size, noun)
        // weight is only reachable through RowScope, hence with(scope). A weight of 1 lets the
        // label take the free width, which pushes both buttons to the end.
        Text(
            text = pluralValue,
            modifier = with(scope) { Modifier.weight(1f) }.padding(start = 16.dp),
            color = MaterialTheme.colorScheme.onSecondaryContainer,
        )
        // Keyed on viewModel, the same click lambda survives recompositions. The action object is
        // created anew on each click.
        TextButton(onClick = remember(viewModel) { { BrowseActionLambda(viewModel, 4)() } }) {
            Text(stringResource(R.string.paste))
        }
        IconButton(onClick = remember(viewModel) { { BrowseActionLambda(viewModel, 0)() } },
            enabled = selection == null) {
            Icon(imageVector = Icons.Default.Close, contentDescription = null)
        }
    }
}
