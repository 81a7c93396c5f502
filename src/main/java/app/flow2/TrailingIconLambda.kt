/*
 * Packs three unrelated two-argument callbacks into one class. The variant fixed at construction
 * picks both the branch and how the captured object is cast. The arguments arrive untyped and each
 * branch casts them, so wrong argument types throw ClassCastException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.flow2

import android.system.OsConstants
import app.lambdas.ReadLambda
import com.zenletor.data.shizuku.ParcelHandle
import com.zenletor.data.shizuku.SafeFileOps
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlinx.coroutines.internal.ScopeCoroutine
import java.io.File
import java.io.IOException
import kotlin.coroutines.CoroutineContext

/**
 * Two-argument lambda whose body is chosen by [variant]:
 * 0 checks a context element against the collector's context,
 * 1 reads a child file through [SafeFileOps],
 * else forwards a copy error to a handler and stops on [OnErrorAction.TERMINATE].
 */
public class TrailingIconLambda internal constructor(
    private val captured: Any?,
    private val variant: Int,
) : (Any?, Any?) -> Any? {
    public override fun invoke(p0: Any?, p1: Any?): Any? = when (variant) {
        0 -> {
            // Variant 0 is a fold step over an emission context: p0 is the running count so far
            // and p1 is the next element.
            var count = p0 as Int
            val element = p1 as CoroutineContext.Element
            val key = element.key
            val collectElement = (captured as SafeCollector<*>).collectContext[key]
            // Emitting and collecting coroutines have distinct jobs, so jobs are compared by
            // ancestry instead of identity.
            if (key === Job) {
                val collectJob = collectElement as Job?
                // Walk up through scope coroutines to the job the emission comes from
                var emissionParentJob: Job? = element as Job
                // The walk stops at the collector's job, at a null parent, or at the first job
                // that is not a scope coroutine.
                while (emissionParentJob != null &&
                    emissionParentJob !== collectJob &&
                    emissionParentJob is ScopeCoroutine<*>
                ) {
                    emissionParentJob = emissionParentJob.parent
                }
                // If the walk ends anywhere other than the collector's job, including a null
                // ancestor while a collector job exists, the emission is rejected.
                if (emissionParentJob !== collectJob) {
                    throw IllegalStateException(
                        "Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of " +
                            emissionParentJob + ", expected child of " + collectJob +
                            ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'"
                    )
                }
                // When neither side has a job, the check passes but the count stays unchanged.
                if (collectJob != null) {
                    count++
                }
            } else if (element !== collectElement) {
                // An element that differs from the collector's own, or is absent there, sets the
                // count to Int.MIN_VALUE.
                count = Int.MIN_VALUE
            } else {
                count++
            }
            count
        }
        1 -> {
            // Variant 1 opens the named child of p0 read-only and returns its contents as a
            // string. The use block closes the handle even if the read throws.
            val parent = p0 as ParcelHandle
            val name = p1 as String
            val path = parent.childPath(name)
            val fileOps = captured as SafeFileOps
            fileOps.open(OsConstants.O_RDONLY, path).use { handle ->
                fileOps.readString(handle, ReadLambda(5))
            }
        }
        else -> {
            // Any variant other than 0 and 1 asks the captured handler about the failed file. Only
            // TERMINATE ends the call, with a TerminateException holding the file, and every other
            // answer returns Unit.
            val file = p0 as File
            val e = p1 as IOException
            if ((captured as (File, IOException) -> OnErrorAction).invoke(file, e) == OnErrorAction.TERMINATE) {
                throw TerminateException(file)
            }
            Unit
        }
    }
}
