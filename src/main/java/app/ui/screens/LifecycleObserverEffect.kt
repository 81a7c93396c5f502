/*
 * Sets up a lifecycle observer from inside a DisposableEffect. invoke adds an observer built with
 * onEffect as its onResume argument, may run onEffect at once, and returns a DisposableCleanup
 * holding the same owner and observer. The two branches differ only in the type that target is
 * cast to.
 */
package app.ui.screens

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.browse.FileScanViewModel
import app.browse.StorageViewModel

internal class LifecycleObserverEffect(
    private val lifecycleOwner: LifecycleOwner,
    private val runWhenResumed: Boolean,
    private val onEffect: () -> Unit,
    private val target: Any,
    private val variant: Int,
) {
    // variant 0 binds the observer to a StorageViewModel, any other value to a FileScanViewModel
    operator fun invoke(scope: DisposableEffectScope): DisposableEffectResult =
        when (variant) {
            0 -> {
                // The cast throws ClassCastException unless target is a StorageViewModel, so
                // variant 0 must come with that type.
                val viewModel = target as StorageViewModel
                val observer = LifecycleObserverHandle(onResume = onEffect, target = viewModel)
                lifecycleOwner.lifecycle.addObserver(observer)
                // The observer is added before this check. onEffect runs now if the owner is
                // already RESUMED, or in any state when runWhenResumed is false; with
                // runWhenResumed true and the owner only STARTED, it is not called here.
                if (lifecycleOwner.lifecycle.currentState
                        .isAtLeast(Lifecycle.State.RESUMED) ||
                    !runWhenResumed
                ) {
                    onEffect()
                }
                DisposableCleanup(
                    lifecycleOwner = lifecycleOwner,
                    observer = observer,
                    target = viewModel,
                )
            }

            else -> {
                // Same flow for a FileScanViewModel; any other target type throws here.
                val viewModel = target as FileScanViewModel
                val observer = LifecycleObserverHandle(onResume = onEffect, target = viewModel)
                lifecycleOwner.lifecycle.addObserver(observer)
                if (lifecycleOwner.lifecycle.currentState
                        .isAtLeast(Lifecycle.State.RESUMED) ||
                    !runWhenResumed
                ) {
                    onEffect()
                }
                DisposableCleanup(
                    lifecycleOwner = lifecycleOwner,
                    observer = observer,
                    target = viewModel,
                )
            }
        }
}
