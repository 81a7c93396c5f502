/*
 * Sets visibility and notifies the listener; hiding a visible control first cancels its handle, if
 * one exists.
 */
package app.ui2

suspend fun resumeCoroutine(state: PlaybackControl, value: Boolean) {
    if (!value) {
        if (state.visible) {
            val handle = state.handle
            if (handle != null) {
                handle.cancel()
            }
        }
    }
    state.visible = value
    state.onChange?.invoke()
}
