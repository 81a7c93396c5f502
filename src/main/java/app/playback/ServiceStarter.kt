/*
 * Starts the service class for the preparation kind and passes the id as the "preparation_id"
 * extra. It then waits up to timeoutMillis for readiness. On expiry, withTimeout throws, and
 * prepare treats that as a failed launch.
 */
package app.playback

import android.app.Application
import android.content.Context
import android.content.Intent
import com.zenletor.playback.WebDavFileServingService
import com.zenletor.playback.WebDavMediaPlaybackService
import kotlinx.coroutines.withTimeout

suspend fun startService(start: (Context, Intent) -> Unit, application: Application, handle: PreparationHandle, timeoutMillis: Long) {
	val playbackServiceClass = when (handle.kind) {
		PlaybackKind.MEDIA -> WebDavMediaPlaybackService::class.java
		PlaybackKind.DATA -> WebDavFileServingService::class.java
	}
	start(application, Intent(application, playbackServiceClass)
			.putExtra("preparation_id", handle.preparationId))
	withTimeout(timeoutMillis) { awaitPreparation(handle) }
}
