/*
 * Disposal result whose dispose does nothing, for effects that have nothing to release.
 */
package app.ui.browse;

import androidx.compose.runtime.DisposableEffectResult;

public final class NoOpDisposable implements DisposableEffectResult {

    @Override
    public void dispose() {
    }
}
