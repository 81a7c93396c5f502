/*
 * Keeps remote file playback or data transfer alive as a foreground service, with each subclass
 * choosing its kind through isMediaMode. onCreate creates a low-importance notification channel,
 * enters the foreground, and starts a loop on the main thread that once a second fails expired
 * launches in PlaybackPreparer.registry and tries to stop. onStartCommand hands the running
 * service to the preparation named by the intent's "preparation_id" extra by setting its readyFlag
 * and completing readyCompletable. The service stops only when the registry's active set holds
 * nothing of its kind, and a failed start, the platform time limit or destruction fails the
 * matching pending preparations.
 */
package app.playback

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import androidx.annotation.RequiresApi
import androidx.core.app.ServiceCompat
import com.zenletor.app.MainActivity
import com.zenletor.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

abstract class PlaybackService : Service() {
  /**
   * SupervisorJob keeps a failing child from cancelling the scope, and Main.immediate runs the
   * polling loop on the main thread; onDestroy cancels it.
   */
  private val serviceScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

  /**
   * Stays 0 until onStartCommand runs, and stopIfUnused never stops while it is 0.
   */
  private var startId = 0
  /**
   * Set only after startForeground returned, so a service whose startup threw never hands itself
   * to a preparation.
   */
  private var foregroundStarted = false

  abstract val isMediaMode : Boolean

  override fun onBind(intent: Intent?): IBinder? = null

  override fun onCreate() {
    super.onCreate()
    try {
      getSystemService(NotificationManager::class.java)!!.createNotificationChannel(
        NotificationChannel(
          CHANNEL_ID,
          getString(R.string.remote_file_service_name),
          NotificationManager.IMPORTANCE_LOW
        )
      )
      // The two kinds use different notification ids, so a media and a data service post separate
      // notifications.
      val serviceId = if (isMediaMode) 42 else 43
      val notification = buildNotification()
      // Foreground service types are only passed from Android Q on.
      val serviceType = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) 0
                        else if (isMediaMode) ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK
                        else ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
      ServiceCompat.startForeground(this, serviceId, notification, serviceType)
      foregroundStarted = true
      // Once a second, fail expired launches and stop the service when nothing of its kind is active.
      serviceScope.launch {
        while (isActive) {
          delay(1000L)
          val registry = PlaybackPreparer.registry
          registry.returnFailure(IllegalStateException("Playback launch expired")) { registry.isExpired(it) }
          stopIfUnused()
        }
      }
    } catch (e: RuntimeException) {
      // startForeground or channel setup threw: every pending launch of this kind is failed with
      // that exception before the service stops itself.
      val kind = if (isMediaMode) PlaybackMediaSessionKind.MEDIA else PlaybackMediaSessionKind.DATA
      PlaybackPreparer.registry.returnFailure(e) { it.kind == kind }
      stopSelf()
    }
  }

  @RequiresApi(Build.VERSION_CODES.VANILLA_ICE_CREAM)
  override fun onTimeout(startId: Int, fgsType: Int) {
    // Called once the foreground service type has used up its allowed time; pending launches of
    // this kind are failed, then the notification is removed and the service stops.
    val kind = if (isMediaMode) PlaybackMediaSessionKind.MEDIA else PlaybackMediaSessionKind.DATA
    val notFgs = IllegalStateException("Remote file service reached its time limit")
    PlaybackPreparer.registry.returnFailure(notFgs) { it.kind == kind }
    stopForeground(STOP_FOREGROUND_REMOVE)
    stopSelf()
  }

  override fun onDestroy() {
    // The loop is cancelled first so it cannot call stopIfUnused on a destroyed service; only
    // preparations whose readyFlag is this instance are failed.
    serviceScope.cancel()
    val cause = IllegalStateException("Playback service stopped")
    PlaybackPreparer.registry.returnFailure(cause) { it.readyFlag === this@PlaybackService }
    super.onDestroy()
  }

  override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
    this.startId = startId
    if (foregroundStarted) {
      val registry = PlaybackPreparer.registry
      // A null intent or a missing extra yields -1; when no preparation is registered under the
      // id, nothing is handed over.
      val preparationId = intent?.getLongExtra("preparation_id", -1L) ?: -1L
      // Hand this running service to the preparation that started it.
      synchronized(registry.lock) {
        val preparation = registry.preparations[preparationId]
        if (preparation != null) {
          preparation.readyFlag = this
          preparation.readyCompletable.complete(Unit)
        }
      }
    }
    // Runs even when startup failed, so a failed service still tries to stop.
    stopIfUnused()
    return START_NOT_STICKY
  }

  fun stopIfUnused() {
    // Stop only once no playback of this service's kind is active.
    val active = PlaybackPreparer.registry.active.value.any {
      if (isMediaMode) it == PlaybackMediaSessionKind.MEDIA else it == PlaybackMediaSessionKind.DATA
    }
    // stopSelfResult only stops when startId is the newest start, so a later start command keeps
    // the service running, and the notification is removed only if the stop took effect.
    if (startId != 0 && !active && stopSelfResult(startId)) stopForeground(STOP_FOREGROUND_REMOVE)
  }

  /**
   * Ongoing, low-noise notification whose tap reopens MainActivity with FLAG_ACTIVITY_SINGLE_TOP.
   */
  private fun buildNotification(): Notification = Notification.Builder(this, CHANNEL_ID)
    .setSmallIcon(android.R.drawable.stat_sys_download)
    .setContentTitle(getString(if (isMediaMode) R.string.remote_file_media_playing else R.string.remote_file_service_name))
    .setContentText(getString(R.string.remote_file_close_hint))
    .setOngoing(true)
    .setOnlyAlertOnce(true)
    .setCategory(Notification.CATEGORY_SERVICE)
    .setContentIntent(
      PendingIntent.getActivity(
        this,
        0,
        Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
      )
    )
    .build()

  internal companion object {
    const val CHANNEL_ID = "remote_file_playback"
  }
}
