/*
 * Resumes a suspended coroutine once a lifecycle reaches STARTED or later. Each event checks the
 * lifecycle's current state rather than the event itself.
 */
package lifecycleutil

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/** Resumes [continuation] once the observed lifecycle reaches STARTED (awaitStarted). */
class LifecycleStartObserver(private val continuation: CancellableContinuation<Unit>) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // The isActive check means a later event, or a cancelled coroutine, is never resumed a
        // second time.
        if (source.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) && continuation.isActive) {
            continuation.resume(Unit)
        }
    }
}
