/*
 * Fills a sheet that switches between a session list and the details of one chosen target. The
 * target lives in switcherState. Setting it from the list opens the details, and clearing it from
 * the details or a back press returns to the list.
 */
package app.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.helpers.AppUtils
import androidx.activity.compose.BackHandler
import app.browse.BrowserSession

class SessionSwitcherSheetContent(
    private val switcherState: MutableState<ScreenTarget?>,
    private val sessions: List<BrowserSession>,
    private val currentSession: String,
    private val sessionActions: BrowserLocationsModel,
    private val onSessionSelect: (BrowserSession) -> Unit,
    private val onSessionClose: (BrowserSession) -> Unit,
    private val onSessionRename: (BrowserSession) -> Unit,
    private val onSessionDelete: (BrowserSession) -> Unit,
    private val onDismiss: () -> Unit
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        // The target is read once, so the back handler and the branch below agree on which view is
        // showing.
        val switcherTarget = switcherState.value
        // Back is intercepted only while details are open, and it returns to the list. With no
        // target, back passes through to whatever else handles it.
        BackHandler(enabled = switcherTarget != null) { switcherState.value = null }
        // The whole sheet scrolls, with 24dp of space below the last entry.
        Column(
            modifier = Modifier.fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(bottom = 24.dp)
        ) {
            // The session list is shown until a target is picked, then that target's details.
            if (switcherTarget == null) {
                // Picking a target from the list stores it, and the next recomposition shows its
                // details.
                SessionSwitcherSheetList(sessions, currentSession, sessionActions, onSessionSelect, onSessionClose, onSessionRename, onSessionDelete, onDismiss, { switcherState.value = it })
            } else {
                // The details' close callback clears the target, switching back to the list.
                SessionSwitcherSheetDetails(switcherTarget, sessionActions, { switcherState.value = null }, onSessionRename, onSessionDelete)
            }
        }
    }
}
