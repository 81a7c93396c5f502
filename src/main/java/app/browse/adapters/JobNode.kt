/*
 * Implements a job completion handler node that can sit either in a job's linked node list or
 * alone as the job's entire state. Its dispose removes it from whichever of these two places holds
 * it, and subclasses provide the handler in invoke along with the onCancelling flag.
 */
package app.browse.adapters

import kotlinx.coroutines.internal.LockFreeLinkedListNode
import kotlinx.coroutines.internal.Removed

internal abstract class JobNode : LockFreeLinkedListNode(), DisposableHandle, Incomplete {
    override val list: NodeList? get() = null
    override val isActive: Boolean get() = true

    lateinit var job: JobSupport

    open val parent: Job get() = job

    // DisposableHandle
    override fun dispose() {
        // Retries until the job's state shows that this node is gone, that it sits in a list, or
        // that a compare-and-set removal has succeeded.
        val owner = job
        while (true) {
            val state = owner._state.value
            if (state !is JobNode) {
                if (state is Incomplete && state.list != null) {
                    // Unlinks this node from the job's node list
                    while (true) {
                        val next = _next.value
                        if (next is Removed) return
                        if (next === this) return
                        next as LockFreeLinkedListNode
                        val removed = next._removedRef.value ?: Removed(next).also { next._removedRef.value = it }
                        // Marking next with Removed logically deletes this node; correctPrev then
                        // fixes the neighbours' back links.
                        if (_next.compareAndSet(next, removed)) {
                            next.correctPrev()
                            return
                        }
                    }
                }
                return
            }
            if (state !== this) return
            // If the compare-and-set fails, the state changed in the meantime, so the loop reads
            // it again.
            if (owner._state.compareAndSet(state, EMPTY_ACTIVE)) return
        }
    }

    abstract val onCancelling: Boolean

    abstract fun invoke(cause: Throwable?)

    override fun toString(): String =
        "${this::class.java.simpleName}@$hexAddress[job@${job.hexAddress}]"
}
