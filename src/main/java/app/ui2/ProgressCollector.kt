/*
 * Does nothing unless the control is visible. When visible, it wraps the channel in a ProgressFlow
 * and passes that to onProgress. It throws if the collected flag is still false after onProgress
 * returns.
 */
package app.ui2

import app.flow.ProgressFlow
import app.flow.ProgressSource
import datastore.DoneCallback
import kotlin.jvm.internal.Ref

suspend fun collectProgress(handle: PlaybackControl, onProgress: suspend (ProgressFlow) -> Unit, flow: ProgressHandle) {

    if (handle.visible) {

        val collected = Ref.BooleanRef()
        val source = ProgressSource(flow.channel, true)
        val callback = DoneCallback(collected, null, 1)
        val progress = ProgressFlow(source, callback)
        onProgress(progress)

        if (!collected.element) {
            throw IllegalStateException("You must collect the progress flow")
        }
    }
}
