/*
 * Forwards its arguments unchanged to AppHelpers.refreshHostKeys and adds true as the last
 * argument, so callers cannot choose that flag.
 */
package app.ui.components

import androidx.compose.runtime.MutableState
import app.compat.AppHelpers
import sftp.KnownHostsRepository

suspend fun refreshThumbnailCoroutine(stateA: MutableState<Boolean>, stateB: MutableState<Boolean>, hostKeys: KnownHostsRepository, host: String, port: Int, refreshState: MutableState<Unit?>) {
    AppHelpers.refreshHostKeys(stateA, stateB, hostKeys, host, port, refreshState, true)
}
