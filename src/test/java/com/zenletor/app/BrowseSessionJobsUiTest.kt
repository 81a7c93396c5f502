/*
 * Robolectric tests that start MainActivity on a 360x640dp screen, with a temporary folder mounted
 * as shared storage and all-files access granted before each launch. One test opens the app
 * through a folder-shortcut intent and waits for a file inside that folder to be listed. The other
 * turns auto-close on, opens one session, and then takes the activity to CREATED and back to
 * RESUMED while advancing the shadow clock. The session must survive a 5-minute absence and be
 * closed after a further 16 minutes.
 */
package com.zenletor.app

import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.browse.BrowserViewModel
import app.browse.addLocalSource
import app.storage.ShortcutPinner
import com.zenletor.data.local.PreferencesManager
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock

/** Folder shortcuts and the auto-close of idle sessions, from the app's start. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class BrowseSessionJobsUiTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val storage = TemporaryFolder()

    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * This must run before any activity launch, so that the view model is built for this test's
     * Application and sees the temporary folder as mounted storage.
     */
    @Before fun start() = useStorageWithAccess(context, storage.root)

    /**
     * Auto-close is switched back off after every test, whichever test turned it on.
     */
    @After fun resetSettings() = runBlocking { PreferencesManager(context).setAutoCloseSessions(false) }

    private fun waitFor(condition: () -> Boolean) = compose.waitInRealTime(condition)

    @Test fun folderShortcutOpensItsFolder() {
        val folder = File(storage.root, "Music/Shortcut").apply { mkdirs() }
        File(folder, "inside.txt").writeText("x")
        // The intent names MainActivity by class and carries the folder's absolute path as the
        // shortcut extra.
        val intent = Intent(ShortcutPinner.ACTION_OPEN_FOLDER).setClassName(context, MainActivity::class.java.name)
            .putExtra(ShortcutPinner.EXTRA_FOLDER_PATH, folder.path)
        ActivityScenario.launch<MainActivity>(intent).use {
            waitFor { compose.onAllNodesWithText("inside.txt").fetchSemanticsNodes().isNotEmpty() }
        }
    }

    @Test fun sessionsCloseWhenTheAppComesBackAfterTheTimeout() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            lateinit var viewModel: BrowserViewModel
            // The view model is taken from the running activity, so the test reads the same
            // instance the screen uses.
            scenario.onActivity { viewModel = it.obtainViewModel() }
            runBlocking {
                PreferencesManager(context).setAutoCloseSessions(true)
                // A fresh folder gives exactly one session, which the single() call below relies
                // on.
                addLocalSource(storage.newFolder("session").path, viewModel)
            }
            // The active session is left alone by the wait in the foreground; only the return closes it.
            runBlocking { viewModel.resumeSession(viewModel.sessionsFlow.value.single().id) }
            // Waits until the setting has reached the view model and the session is the active
            // one.
            waitFor { viewModel.autoCloseSessions.value && viewModel.activeSession.value != null }

            // CREATED stands for the app in the background; the shadow clock is moved on while it
            // is away.
            scenario.moveToState(Lifecycle.State.CREATED)
            ShadowSystemClock.advanceBy(Duration.ofMinutes(5))
            scenario.moveToState(Lifecycle.State.RESUMED)
            compose.waitForIdle()
            // A 5-minute absence is too short, so the only session must still exist.
            check(viewModel.sessionsFlow.value.size == 1) { "closed before the timeout" }

            scenario.moveToState(Lifecycle.State.CREATED)
            // A further 16 minutes away is long enough for the return to close every session and
            // clear the active one.
            ShadowSystemClock.advanceBy(Duration.ofMinutes(16))
            scenario.moveToState(Lifecycle.State.RESUMED)
            waitFor { viewModel.sessionsFlow.value.isEmpty() && viewModel.activeSession.value == null }
        }
    }
}
