/*
 * Runs one of six small deferred jobs chosen by kind, with target and arg cast to what that job
 * expects. The jobs are: scheduling a profile-install runnable on the main looper, running work
 * and then a release action, registering a back-press observer on an activity, expiring a
 * timed-out pending task, notifying service connections of a binder, and delivering a retrieved
 * font.
 */
package app.filestore

import activity.ActivityHost
import activity.BackPressedDispatcher
import activity.LifecycleObserverHandle
import android.content.Context
import android.content.ServiceConnection
import android.graphics.Typeface
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import androidx.room.F_2
import app.cache.pending.PendingPolicy
import app.cache.pending.PendingTask
import font.FontRetrievalCallback
import java.util.HashSet
import java.util.Random
import java.util.concurrent.TimeUnit
import service.ServiceBinding

class DeferredRunnable(
    val kind: Int,
    val target: Any?,
    val arg: Any?,
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> run_0()
            1 -> run_1()
            2 -> run_2()
            3 -> run_3()
            4 -> run_4()
            else -> run_5()
        }
    }

    private fun run_0() {
        // API 28 and above get an async main-looper handler; older levels use a plain one.
        val handler = if (Build.VERSION.SDK_INT >= 28) {
            HandlerFactory.createAsync(Looper.getMainLooper())
        } else {
            Handler(Looper.getMainLooper())
        }
        // nextInt(1000) returns 0 to 999, so the delay falls between 5000 and 5999 ms.
        val delay = 5000 + Random().nextInt(Math.max(1000, 1))
        handler.postDelayed(
            ProfileInstallRunnable(arg as Context, 0),
            delay.toLong()
        )
    }

    private fun run_1() {
        val work = target as Runnable
        val release = arg as F_2
        // release runs even when work throws.
        try {
            work.run()
        } finally {
            release.a()
        }
    }

    private fun run_2() {
        val activity = target as ActivityHost
        val dispatcher = arg as BackPressedDispatcher
        val defaultId = ActivityHost.DEFAULT_ID
        val observer = LifecycleObserverHandle(0, dispatcher, activity)
        activity.observers.add(observer)
    }

    private fun run_3() {
        val task = target as PendingTask
        val policy = arg as PendingPolicy
        // For example, a start 2,500,000,000 ns ago gives 2500 ms, which expires the task when
        // timeoutMillis is 2500 or less; expired is set before expire() runs.
        val elapsedMillis =
            TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - task.startNanos)
        if (elapsedMillis >= policy.timeoutMillis) {
            task.expired = true
            task.expire()
        }
    }

    private fun run_4() {
        val listeners = target as ServiceBinding
        val binder = arg as IBinder?
        val connected = listeners.connections as HashSet<ServiceConnection>
        val componentName = listeners.componentName
        // Every connection receives the same component name and binder, which may be null.
        for (connection in connected) {
            connection.onServiceConnected(componentName, binder)
        }
    }

    private fun run_5() {
        val callback = target as FontRetrievalCallback
        val typeface = arg as Typeface
        // The font is delivered to the callback on whatever thread runs this runnable.
        callback.onFontRetrieved(typeface)
    }
}
