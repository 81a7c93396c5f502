/*
 * Back action with two modes, chosen by which public constructor is used. One mode navigates up or
 * leaves through onBack. The other closes search by lowering the visibility flag, emptying the
 * query and clearing focus.
 */
package app.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import app.browse.BrowserViewModel as FileBrowserViewModel

/**
 * extra holds either the onBack lambda (kind 0) or the search flag (kind 1), and invoke casts it
 * back according to kind.
 */
internal class BrowserBackAction private constructor(
    private val kind: Int,
    private val viewModel: FileBrowserViewModel,
    private val focusManager: FocusManager,
    private val extra: Any,
) : () -> Unit {

    constructor(
        focusManager: FocusManager,
        viewModel: FileBrowserViewModel,
        onBack: ()->Unit,
    ) : this(0, viewModel, focusManager, onBack)

    constructor(
        viewModel: FileBrowserViewModel,
        focusManager: FocusManager,
        state: MutableState<Boolean>,
    ) : this(1, viewModel, focusManager, state)

    override fun invoke() {
        when (kind) {
            0 -> navigateUpOrLeave(
                focusManager, viewModel, extra as ()->Unit)
            else -> {
                (extra as MutableState<Boolean>).value = false
                viewModel.setSearchQuery("")
                focusManager.clearFocus()
            }
        }
    }
}
