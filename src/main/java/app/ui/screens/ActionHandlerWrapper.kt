/*
 * Adapts two-argument callbacks to one function type, with behaviour chosen by kind. Kinds 0 and 1
 * first hide something by passing or setting false, then forward a FileItem and FileSourceKind to
 * target. Any other kind takes two strings, updates a BrowserViewModel and navigates. Every branch
 * returns Unit.
 */
package app.ui.screens

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import app.audio.FileSourceKind
import app.browse.BrowserViewModel
import app.browse.setPath
import com.zenletor.data.model.FileItem
import kotlinx.coroutines.launch
import java.net.URLEncoder

// kind selects how holder and target are used when invoked
class ActionHandlerWrapper(val kind: Int, val holder: Any, val target: Any) : (Any?, Any?) -> Any? {

    /**
     * Shorthand that fixes kind to 1, so holder is written as a MutableState rather than called.
     */
    constructor(holder: MutableState<Boolean>, target: (FileItem, FileSourceKind) -> Unit) : this(1, holder, target)

    override fun invoke(first: Any?, second: Any?): Any? {
        when (kind) {
            0 -> {
                val selected = first as FileItem
                val tone = second as FileSourceKind
                (holder as (Boolean) -> Unit).invoke(false)
                (target as (FileItem, FileSourceKind) -> Unit).invoke(selected, tone)
                return Unit
            }
            1 -> {
                val selected = first as FileItem
                val tone = second as FileSourceKind
                (holder as MutableState<Boolean>).value = false
                (target as (FileItem, FileSourceKind) -> Unit).invoke(selected, tone)
                return Unit
            }
            else -> {
                val sessionId = first as String
                val path = second as String
                val vm = holder as BrowserViewModel
                vm.cancelPendingLoad()
                // launch returns at once, so the navigation below does not wait for setPath to
                // finish.
                vm.viewModelScope.launch { vm.setPath(sessionId) }
                // Encoding keeps the path inside one route segment: "/a b" becomes "%2Fa+b",
                // giving "browser/%2Fa+b".
                val route = "browser/" + URLEncoder.encode(path, "UTF-8")
                (target as NavController).navigate(route)
                return Unit
            }
        }
    }
}
