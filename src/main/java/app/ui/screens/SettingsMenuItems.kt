package app.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewModelScope
import app.browse.BrowserViewModel
import app.browse.SessionAutoCloseSetter
import app.browse.saveSearchBarMode
import com.zenletor.data.model.SearchBarMode
import com.zenletor.data.model.SessionAutoCloseTimeout
import kotlinx.coroutines.launch

/** The label of a settings menu entry: an auto-close timeout or a search bar position. */
@Composable
internal fun MenuItemContent(value: Any) {
    Text(stringResource(if (value is SessionAutoCloseTimeout) value.labelRes else (value as SearchBarMode).labelRes))
}

/** Saves the chosen timeout or search bar position and closes the menu. */
internal class ItemActionHandler(
    private val value: Any,
    private val target: BrowserViewModel,
    private val handler: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        handler.value = false
        target.viewModelScope.launch {
            if (value is SessionAutoCloseTimeout) SessionAutoCloseSetter(target, value).run()
            else target.saveSearchBarMode(value as SearchBarMode)
        }
    }
}
