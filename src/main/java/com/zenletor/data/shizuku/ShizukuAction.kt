/*
 * Packs four untyped arguments and an integer selector into one no-argument callback, so one class
 * can stand in for several different lambdas. invoke() casts the arguments as its branch for kind
 * expects, then runs that branch: passing a transfer release to ShizukuUserService, copying a
 * string into a state and notifying a callback, opening a link with a toast fallback, or closing
 * the active browser session. Arguments must be given in the slot order and outer types each
 * branch casts to; a mismatch fails with ClassCastException only when the callback runs.
 */
package com.zenletor.data.shizuku

import android.content.ActivityNotFoundException
import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.platform.UriHandler
import androidx.lifecycle.viewModelScope
import app.browse.BrowserSession
import app.browse.BrowserViewModel
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.launch

internal class ShizukuAction(
    private val arg0: Any?,
    private val arg1: Any?,
    private val arg2: Any?,
    private val arg3: Any?,
    private val kind: Int,
) : () -> Any? {
    /**
     * Reorders its named arguments into the slots the kind 3 branch reads: the view model goes to
     * arg0, the permission-request state to arg1, the session state to arg2 and the callback to
     * arg3.
     */
    constructor(
        input: BrowserViewModel,
        output: () -> Any?,
        showPermissionRequest: MutableState<Boolean>,
        sessionId: State<*>,
    ) : this(input, showPermissionRequest, sessionId, output, 3)

    override fun invoke(): Any? =
        when (kind) {
            0 -> {
                // All four slots are forwarded; arg2 is passed uncast, so its type is left to
                // releaseTransfer.
                ShizukuUserService.releaseTransfer(
                    arg0 as AtomicBoolean,
                    arg1 as ShizukuUserService,
                    arg2,
                    arg3 as () -> Any?,
                )
            }

            1 -> {
                val host = arg0 as String
                val port = arg2 as MutableState<String>
                val connect = arg3 as MutableState<String>
                val needsRecomposition = arg1 as (String) -> Unit
                // The write into arg2's state happens before the callback runs. The callback
                // receives arg3's current value, which is the string just written only if arg2 and
                // arg3 hold the same state.
                port.value = host
                needsRecomposition(connect.value)
                Unit
            }

            2 -> {
                val openUri = arg0 as UriHandler
                val url = arg1 as String
                val says = arg2 as Context
                val no = arg3 as String
                // Both caught exceptions show the same long toast with the arg3 text; any other
                // exception from openUri reaches the caller.
                try {
                    openUri.openUri(url)
                } catch (_: ActivityNotFoundException) {
                    Toast.makeText(says, no, Toast.LENGTH_LONG).show()
                } catch (_: IllegalArgumentException) {
                    Toast.makeText(says, no, Toast.LENGTH_LONG).show()
                }
                Unit
            }

            else -> {
                val onDelete = arg1 as MutableState<Boolean>
                onDelete.value = false
                // Read before the close is launched, so it counts the sessions present now. For
                // example, a list of size 1 gives true and size 2 gives false. With no active
                // session, nothing is closed but the callback can still run.
                val detachCurrentTab = (arg2 as State<List<*>>).value.size <= 1
                val url = arg0 as BrowserViewModel
                (url.activeSessionFlow.value as BrowserSession?)
                    ?.id
                    ?.let { tabId -> url.viewModelScope.launch { url.closeSession(tabId) } }
                if (detachCurrentTab) {
                    (arg3 as () -> Any?).invoke()
                }
                Unit
            }
        }
}
