/*
 * Checks that an operation started through the app's operation controller starts TransferService
 * in the foreground with one notification, and that the service stops itself once the operation
 * has ended and the controller is idle again. Two latches drive it: release keeps the operation's
 * work blocked so the service can be checked while it runs, and ended is counted down by the end
 * callback.
 */
package com.zenletor.app

import android.app.NotificationManager
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import app.browse.TransferState
import app.ui.text.DynamicText
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** An operation of the app's controller starts the transfer service, which shows it until it ends. */
@RunWith(RobolectricTestRunner::class)
class TransferServiceTest {

    @Test
    fun runningOperationIsShownUntilItEnds() {
        val app = ApplicationProvider.getApplicationContext<VoyagerApp>()
        val controller = app.operationController
        val release = CountDownLatch(1)
        val ended = CountDownLatch(1)
        // tryStart must accept the operation; its last lambda blocks on release, keeping the
        // operation running until the test lets it go.
        assertTrue(controller.tryStart(DynamicText("Copying"), {}, { ended.countDown() }, true, emptyList()) { release.await() })

        val started = shadowOf(app).nextStartedService
        assertEquals(TransferService::class.java.name, started.component?.className)
        // Robolectric only records started services, so the recorded intent is turned into a
        // service by hand and run through create and one start command.
        val controllerService = Robolectric.buildService(TransferService::class.java, Intent(started)).create().startCommand(0, 1)
        val service = controllerService.get()
        // Runs the work posted to the main looper, such as showing the foreground notification.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        assertNotNull(shadowOf(service).lastForegroundNotification)
        assertEquals(1, notifications.size())

        release.countDown()
        assertTrue(ended.await(10, TimeUnit.SECONDS))
        val deadline = System.currentTimeMillis() + 10_000
        // ended can count down before the state flow reaches Idle, so the state is polled every 10
        // ms for up to 10 seconds.
        while (controller.state.value != TransferState.Idle && System.currentTimeMillis() < deadline) Thread.sleep(10)
        // Lets the service's main-thread reaction to the idle state run before isStoppedBySelf is
        // checked.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(shadowOf(service).isStoppedBySelf)
    }
}
