/*
 * Keeps long operations running as a foreground service. Each start command creates the
 * notification channel, goes to the foreground with the controller's current state, and launches
 * at most one TransferCollector bound to this service. show posts an updated notification while a
 * RunningTransfer is reported, and for any other state removes the notification and stops the
 * service. The coroutine scope runs on the main thread and is cancelled in onDestroy, which ends
 * the collector.
 */
package com.zenletor.app

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.IBinder
import app.browse.EventChannel
import app.browse.RunningTransfer
import app.browse.TransferState
import app.dispatch.TransferCollector
import com.zenletor.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Keeps the app alive while an operation runs and shows its progress in a foreground
 * notification; stops itself when the operation controller is idle.
 */
class TransferService : Service() {
    /**
     * SupervisorJob keeps one failed child from cancelling the scope; it ends only when onDestroy
     * cancels it.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private var collector: Job? = null

    fun transferManager(): EventChannel = (application as VoyagerApp).operationController

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val manager = getSystemService(NotificationManager::class.java)!!
        manager.createNotificationChannel(
            NotificationChannel(CHANNEL_ID, getString(R.string.transfer_channel_name), NotificationManager.IMPORTANCE_LOW),
        )
        // The service is promoted to the foreground right away on each start, showing the state
        // the controller holds at this moment.
        startForeground(NOTIFICATION_ID, notification(transferManager().state.value))
        // onStartCommand runs on every start request, so the null check keeps a single collector
        // per service instance.
        if (collector == null) collector = scope.launch { TransferCollector(this@TransferService).collect() }
        // START_NOT_STICKY: the system does not recreate the service after killing the process.
        return START_NOT_STICKY
    }

    /** Shows [state] in the notification, or stops the service once nothing runs. */
    fun show(state: TransferState) {
        if (state is RunningTransfer) {
            getSystemService(NotificationManager::class.java)!!.notify(NOTIFICATION_ID, notification(state))
        } else {
            // The notification is removed before stopping, so nothing remains once no transfer is
            // running.
            stopForeground(STOP_FOREGROUND_REMOVE)
            stopSelf()
        }
    }

    private fun notification(state: TransferState): Notification {
        val builder = Notification.Builder(this, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_sys_download)
            .setContentTitle(getString(R.string.transfer_notification_title))
            .setOngoing(true)
        val details = (state as? RunningTransfer)?.progress
        if (details != null) {
            builder.setContentText(details.currentName)
            // With a total of 0 the bar is indeterminate, since no fraction exists; a total of 10
            // with 4 completed shows 40 percent.
            builder.setProgress(details.total, details.completed, details.total == 0)
        }
        return builder.build()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    private companion object {
        const val CHANNEL_ID = "transfers"
        const val NOTIFICATION_ID = 1
    }
}
