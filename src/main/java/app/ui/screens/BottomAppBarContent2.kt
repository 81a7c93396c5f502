/*
 * Fills a bottom app bar row with a selection count label, a back button and a second button that
 * clears the view model's selection, passes the items to importUris and then runs the same onClick
 * callback. Whether that second button is enabled is worked out on each recomposition from three
 * states: the current back stack entry's route, the browse state and the selection state.
 */
package app.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.zenletor.R
import com.zenletor.data.model.BrowseState
import app.browse.BrowserViewModel
import app.browse.RunningTransfer
import app.browse.importUris
import androidx.navigation.NavBackStackEntry

@Composable
internal fun RowScope.BottomAppBarContent2(
    items: List<*>,
    onClick: () -> Unit,
    viewModel: BrowserViewModel,
    browseStateHolder: State<NavBackStackEntry?>,
    browseState: State<BrowseState>,
    selectionState: State<*>,
) {
    // The label formats items.size into the string resource and takes all leftover width through
    // weight(1f), which pushes both buttons to the row's end.
    Text(
        text = stringResource(
            R.string.session_selection_title,
            items.size
        ),
        modifier = Modifier
            .weight(1f)
            .padding(start = 16.dp)
    )
    TextButton(onClick = onClick) {
        Text(stringResource(R.string.action_back))
    }
    // A null back stack entry gives a null route, which never equals the browser route pattern, so
    // the confirm button stays disabled.
    val frame = browseStateHolder.value
    val route = frame?.destination?.route
    // Only available on a browser route that has finished loading without error and no transfer running.
    val enabled = route == "browser/{path}"
            && !browseState.value.isLoading
            && browseState.value.error == null
            && selectionState.value !is RunningTransfer
    // Remembered on viewModel, items and onClick, so one lambda instance is kept across
    // recompositions until any of them changes; clearSelection runs before importUris, and onClick
    // runs last.
    val onConfirm: () -> Unit = remember(viewModel, items, onClick) {
        {
            viewModel.clearSelection()
            @Suppress("UNCHECKED_CAST")
            viewModel.importUris(items as List<android.net.Uri>)
            onClick()
        }
    }
    TextButton(
        onClick = onConfirm,
        enabled = enabled,
    ) { Text(stringResource(R.string.action_clear_cancel)) }
}
