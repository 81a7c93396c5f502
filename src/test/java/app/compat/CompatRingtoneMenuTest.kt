package app.compat

// Pending: runs once BrowserScreen calls rememberRingtoneAction and CompatHelpers.audioToneMenuItems (two lines, see the compat report); it passed with them.
import android.app.Activity
import android.app.AppOpsManager
import android.content.ContentUris
import android.content.Context
import android.os.Process
import android.provider.MediaStore
import android.provider.Settings
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.zenletor.R
import com.zenletor.app.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import java.io.ByteArrayOutputStream
import java.io.File

/** Job 27: an audio file of the browser becomes the alarm sound or the ringtone from its menu. */
@RunWith(RobolectricTestRunner::class)
class CompatRingtoneMenuTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val storage = TemporaryFolder()

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val song = ByteArray(2048) { it.toByte() }
    private val written = ByteArrayOutputStream()
    // The media store of the device: the first row inserted gets id 1 and keeps the bytes.
    private val sound = ContentUris.withAppendedId(MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), 1)

    @Before
    fun setUp() {
        ShadowEnvironment.setExternalStorageDirectory(storage.root.toPath())
        ShadowEnvironment.addExternalDir(storage.root.path)
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED)
        shadowOf(context.getSystemService(AppOpsManager::class.java)).setMode(
            AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), context.packageName, AppOpsManager.MODE_ALLOWED)
        File(storage.root, "song.mp3").writeBytes(song)
        shadowOf(context.contentResolver).registerOutputStream(sound, written)
    }

    /** The "modify system settings" grant of this app. */
    private fun canWrite(allowed: Boolean) = shadowOf(context.getSystemService(AppOpsManager::class.java)).setMode(
        AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), context.packageName,
        if (allowed) AppOpsManager.MODE_ALLOWED else AppOpsManager.MODE_ERRORED)

    private fun click(label: String) = compose.onAllNodesWithText(label).onFirst().performClick()

    private fun waitShown(label: String) =
        compose.waitUntil(5_000) { compose.onAllNodesWithText(label).fetchSemanticsNodes().isNotEmpty() }

    /** Starts the app, opens the internal storage and the menu of the selected song. */
    private fun songMenu(block: (ActivityScenario<MainActivity>) -> Unit) =
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            waitShown(context.getString(R.string.internal_storage))
            click(context.getString(R.string.internal_storage))
            waitShown("song.mp3")
            compose.onNodeWithText("song.mp3").performTouchInput { longClick() }
            compose.onNodeWithContentDescription(context.getString(R.string.cd_more)).performClick()
            block(scenario)
        }

    @Test
    fun setsTheSongAsAlarmSound() = songMenu {
        canWrite(true)
        click("Use as alarm sound")
        waitShown(context.getString(R.string.ringtone_set_alarm))
        assertEquals(sound.toString(), Settings.System.getString(context.contentResolver, Settings.System.ALARM_ALERT))
        assertEquals(song.toList(), written.toByteArray().toList())
    }

    /** Without the write-settings grant the system page opens; the choice waits for its answer. */
    @Test
    fun asksForTheSettingsGrantFirst() = songMenu { scenario ->
        canWrite(false)
        click("Use as ringtone")
        compose.waitForIdle()
        scenario.onActivity { activity ->
            val request = shadowOf(activity).nextStartedActivityForResult
            assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, request.intent.action)
            assertEquals("package:" + context.packageName, request.intent.dataString)
            // Denied on the settings page: nothing is set and the user is told why.
            shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null)
        }
        waitShown(context.getString(R.string.ringtone_permission_denied))
        assertNull(Settings.System.getString(context.contentResolver, Settings.System.RINGTONE))

        // Granted on the second try: the pending song becomes the ringtone once the page returns.
        // The song stays selected; its menu opens again.
        compose.onNodeWithContentDescription(context.getString(R.string.cd_more)).performClick()
        click("Use as ringtone")
        compose.waitForIdle()
        scenario.onActivity { activity ->
            val request = shadowOf(activity).nextStartedActivityForResult
            canWrite(true)
            shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null)
        }
        waitShown(context.getString(R.string.ringtone_set_ringtone))
        assertEquals(sound.toString(), Settings.System.getString(context.contentResolver, Settings.System.RINGTONE))
    }
}
