/*
 * Subclasses the internal shared-flow implementation as an integer StateFlow and takes its state
 * from the replay cache.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.flow2

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.SharedFlowImpl
import kotlinx.coroutines.flow.StateFlow

/**
 * Shared flow of counts whose value is the last replayed count.
 */
public class CounterStateFlow public constructor(
    replay: Int,
    extraBufferCapacity: Int,
    onBufferOverflow: BufferOverflow,
) : SharedFlowImpl<Int>(replay, extraBufferCapacity, onBufferOverflow),
    StateFlow<Int> {
    /**
     * With nothing replayed, for example replay 0 or no emission yet, this is 0.
     */
    public override val value: Int
        get() = synchronized(this) {
            replayCache.lastOrNull() ?: 0
        }

    public fun addValue(delta: Int) {
        // The read and the emit share one lock, so a current count of 3 plus 2 emits 5.
        synchronized(this) {
            tryEmit(value + delta)
        }
    }
}
