/*
 * Implements two-argument operations selected by arity, most of them fold steps over a
 * CoroutineContext where p1 is the accumulator and p2 the current element. The cases join
 * contexts, count or find ThreadContextElements, install their thread state and render elements as
 * text. Other cases cast to Boolean, compare, start a foreground service or create an empty file.
 * Each case casts its arguments to the types it needs, so a mismatch throws ClassCastException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.browse.adapters

import android.content.Context
import android.content.Intent
import android.os.ParcelFileDescriptor
import android.system.Os
import android.system.OsConstants
import com.zenletor.data.shizuku.ParcelHandle
import com.zenletor.data.shizuku.SafeFileOps
import java.io.FileDescriptor
import kotlin.coroutines.CombinedContext
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.ThreadContextElement
import kotlinx.coroutines.internal.ThreadState

class CoroutineLambda(val arity: Int) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (arity) {
            0 -> {
                val result = p1 as Boolean
                return result
            }
            1 -> {
                val left = p1 as CoroutineContext
                val right = p2 as CoroutineContext.Element
                return left.plus(right)
            }
            2 -> {
                val left = p1 as CoroutineContext
                val right = p2 as CoroutineContext.Element
                return left.plus(right)
            }
            3 -> return p1 == p2
            // A counting step: folding from 0 yields the number of elements visited.
            4 -> return (p1 as Int) + 1
            5 -> {
                val element = p2 as CoroutineContext.Element
                if (element is ThreadContextElement<*>) {
                    // Folding from 0 returns the sole ThreadContextElement itself when there is
                    // exactly one. A second one finds a non-Int accumulator, so count becomes 1
                    // and the result 2, then 3, and so on. Other elements leave the accumulator
                    // unchanged.
                    val countOrElement = p1 as? Int
                    val count = countOrElement ?: 1
                    return if (count == 0) element else count + 1
                }
                return p1
            }
            6 -> {
                var foundElement = p1 as ThreadContextElement<Any?>?
                val element = p2 as CoroutineContext.Element
                // Keeps the first ThreadContextElement found; once the accumulator is non-null,
                // later ones are ignored.
                if (foundElement == null) {
                    if (element is ThreadContextElement<*>) {
                        foundElement = element as ThreadContextElement<Any?>
                    } else {
                        foundElement = null
                    }
                }
                return foundElement
            }
            7 -> {
                val state = p1 as ThreadState
                val element = p2 as CoroutineContext.Element
                if (element is ThreadContextElement<*>) {
                    val t = element as ThreadContextElement<Any?>
                    // Installs the element's value on this thread and stores the previous value
                    // and the element at the same index i. Both arrays must have room for every
                    // ThreadContextElement in the context.
                    val oldValue = t.updateThreadContext(state.context)
                    val valueArray = state.values
                    val i0 = state.i
                    valueArray[i0] = oldValue
                    state.i = i0 + 1
                    state.elements[i0] = t
                }
                return state
            }
            8 -> {
                val context = p1 as Context
                val intent = p2 as Intent
                context.startForegroundService(intent)
                return Unit
            }
            9 -> {
                val handle = p1 as ParcelHandle
                val fileName = p2 as String
                val path = handle.resolve(fileName)
                // O_EXCL makes Os.open throw ErrnoException if the file already exists, and
                // O_NOFOLLOW makes it throw if the final path component is a symbolic link.
                val flags = OsConstants.O_WRONLY or OsConstants.O_CREAT or OsConstants.O_EXCL or OsConstants.O_NOFOLLOW
                // 0x80000 is O_CLOEXEC
                val descriptor: FileDescriptor = Os.open(path, flags or 0x80000, SafeFileOps.FILE_MODE)
                // The raw descriptor is closed in finally even if dup throws, and the dup is
                // closed next. The only lasting effect is the newly created empty file.
                val pfd = try {
                    ParcelFileDescriptor.dup(descriptor)
                } finally {
                    Os.close(descriptor)
                }
                pfd.close()
                return Unit
            }
            10 -> {
                val acc = p1 as String
                val elem = p2 as CoroutineContext.Element
                // Folded from an empty string, this joins elements with ", ", so A then B gives
                // "A, B".
                if (acc.length == 0) {
                    return elem.toString()
                } else {
                    return acc + ", " + elem
                }
            }
            else -> {
                val left = p1 as CoroutineContext
                val right = p2 as CoroutineContext.Element
                // Drops any element with the same key and keeps the ContinuationInterceptor
                // outermost; e.g. [Job, Dispatcher] plus Name becomes ((Job, Name), Dispatcher).
                val newCtx = left.minusKey(right.key)
                if (newCtx === EmptyCoroutineContext) {
                    return right
                }
                val interceptor = newCtx[ContinuationInterceptor]
                if (interceptor == null) {
                    return CombinedContext(newCtx, right)
                }
                val filtered = newCtx.minusKey(ContinuationInterceptor)
                if (filtered === EmptyCoroutineContext) {
                    return CombinedContext(right, interceptor)
                }
                return CombinedContext(CombinedContext(filtered, right), interceptor)
            }
        }
    }
}
