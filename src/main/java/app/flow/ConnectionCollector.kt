/*
 * Adapts one flow collector to five behaviours selected by kind, with state and target
 * reinterpreted per kind as a counter, predicate, flag or repository paired with a downstream
 * collector or result holder. Early stops throw AbortFlowException carrying this collector.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.flow

import connections.ConnectionRepository
import com.zenletor.data.model.RemoteConnection
import java.io.Serializable
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.internal.AbortFlowException

/**
 * Collector whose behaviour depends on [kind]:
 * 0 skips the first value, 1 forwards values while the predicate holds,
 * 2 stores the first value matching the predicate and stops,
 * 3 emits [SharingCommand.START] on the first positive subscription count,
 * 4 decrypts the passwords of the emitted connections.
 */
class ConnectionCollector private constructor(
    val kind: Int,
    val state: Any?,
    val target: Any?,
) : FlowCollector<Any?> {

    /**
     * Any kind other than 0 to 3 takes the decryption branch of emit.
     */
    constructor(downstream: FlowCollector<*>, cacheManager: ConnectionRepository) : this(4, cacheManager, downstream)

    /**
     * For kinds 0 and 3 state must be a Ref.IntRef or Ref.BooleanRef; a mismatch fails with
     * ClassCastException on first emit.
     */
    constructor(state: Serializable, downstream: FlowCollector<*>, kind: Int) : this(kind, state, downstream)

    constructor(predicate: suspend (Any?) -> Boolean, downstream: FlowCollector<*>) : this(1, predicate, downstream)

    constructor(result: Ref.ObjectRef<*>, predicate: suspend (Any?) -> Boolean) : this(2, predicate, result)

    @Suppress("UNCHECKED_CAST")
    suspend fun onSubscriptionCount(count: Int) {
        // Counts of zero or below do nothing, and the flag makes START emitted at most once per
        // collector, e.g. counts 0, 2, 1 emit START only on 2.
        if (count > 0) {
            val started = state as Ref.BooleanRef
            if (!started.element) {
                started.element = true
                (target as FlowCollector<Any?>).emit(SharingCommand.START)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val skipped = state as Ref.IntRef
                // With the counter starting at 0, the first value only raises it to 1 and every
                // later value is forwarded.
                if (skipped.element >= 1) {
                    (target as FlowCollector<Any?>).emit(value)
                } else {
                    skipped.element = skipped.element + 1
                }
            }
            1 -> {
                if ((state as suspend (Any?) -> Boolean)(value)) {
                    (target as FlowCollector<Any?>).emit(value)
                } else {
                    // The first failing value is not forwarded and ends collection.
                    throw AbortFlowException(this)
                }
            }
            2 -> {
                if ((state as suspend (Any?) -> Boolean)(value)) {
                    (target as Ref.ObjectRef<Any?>).element = value
                    // Non-matching values are ignored; the first match is stored and collection
                    // stops.
                    throw AbortFlowException(this)
                }
            }
            3 -> onSubscriptionCount((value as Number).toInt())
            else -> {
                val connections = (value as List<RemoteConnection>).map { connection ->
                    val cacheManager = state as ConnectionRepository
                    val password = connection.password
                    // Empty or unencrypted passwords pass through unchanged.
                    if (password.isNotEmpty() && cacheManager.cipher.isEncrypted(password)) {
                        // A password that fails to decrypt is replaced by an empty one
                        val decrypted = runCatching { cacheManager.cipher.decrypt(password) }.getOrDefault("")
                        connection.copy(password = decrypted)
                    } else {
                        connection
                    }
                }
                (target as FlowCollector<Any?>).emit(connections)
            }
        }
    }
}
