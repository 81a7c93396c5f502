/*
 * Checks that a freshly built BrowserViewModel lists the folder saved as the default path, with no
 * navigation call. A temporary folder is mounted as external storage, the default path is stored
 * through PreferencesManager before the view model exists, and the test then polls browseState
 * until the listing matches.
 */
package app.browse

import androidx.test.core.app.ApplicationProvider
import com.zenletor.app.VoyagerApp
import com.zenletor.data.local.PreferencesManager
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLooper
import java.io.File

/** The browser's start: a new view model opens the default path (settings) before any folder is asked for. */
@RunWith(RobolectricTestRunner::class)
class DefaultPathStartTest {
    @get:Rule
    val storage = TemporaryFolder()

    @Test
    fun browserStartsAtTheDefaultPath() {
        ShadowEnvironment.setExternalStorageDirectory(storage.root.toPath())
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED)
        val start = storage.newFolder("Download")
        File(start, "start.txt").writeText("s")
        val app = ApplicationProvider.getApplicationContext<VoyagerApp>()
        // Written and awaited before construction, so the view model's start already finds the
        // stored path.
        runBlocking { PreferencesManager(app).setDefaultPath(start.path) }

        val viewModel = BrowserViewModel(app)
        val end = System.currentTimeMillis() + 10_000
        // Polls because the listing arrives asynchronously; idling the main looper lets work
        // posted there reach browseState, and after 10 s the check fails with the last state in
        // its message.
        while (viewModel.browseState.value.files.map { it.name } != listOf("start.txt")) {
            check(System.currentTimeMillis() < end) { "not opened: ${viewModel.browseState.value}" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        check(viewModel.browseState.value.currentPath == start.path)
    }
}
