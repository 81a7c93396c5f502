package app.ui.screens

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.browse.FileScanViewModel
import app.browse.StorageViewModel

/** Runs [onResume] each time the screen's lifecycle resumes (e.g. back from the access settings). */
internal class LifecycleObserverHandle(private val onResume: () -> Unit, val target: Any) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_RESUME) onResume()
    }
}

/** Undoes LifecycleObserverEffect: the observer goes and the view model's running scan stops. */
internal class DisposableCleanup(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleObserverHandle,
    private val target: Any,
) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
        when (target) {
            is StorageViewModel -> target.cancelScan()
            is FileScanViewModel -> target.cancelScan()
        }
    }
}
