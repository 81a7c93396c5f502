/*
 * Builds asynchronous Handlers for a Looper. Initialization makes one for the main looper, wraps
 * it in ProgressPhase and discards it, and runCatching swallows any failure.
 */
package app.ui

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

object MainHandlers {
    @JvmField
    val initialState: Int

    @Volatile
    private var choreographer: Choreographer? = null

    init {
        initialState = 0
        val tmp = runCatching {
            val looper = Looper.getMainLooper()
            ProgressPhase(createHandler(looper))
        }.getOrNull()
    }

    @JvmStatic
    @Suppress("DEPRECATION")
    fun createHandler(looper: Looper): Handler {
        // API 28 and up calls Handler.createAsync reflectively. Older versions try the hidden
        // (Looper, Callback, boolean) constructor and fall back to a plain Handler only on
        // NoSuchMethodException; other reflection errors propagate.
        if (Build.VERSION.SDK_INT >= 28) {
            val m = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
            val result = m.invoke(null, looper)
            return result as Handler
        } else {
            try {
                val ctor = Handler::class.java.getDeclaredConstructor(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    java.lang.Boolean.TYPE
                )
                return ctor.newInstance(looper, null, true) as Handler
            } catch (e: NoSuchMethodException) {
                return Handler(looper)
            }
        }
    }
}
