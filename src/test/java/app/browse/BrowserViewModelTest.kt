/*
 * Tests BrowserViewModel listing, duplication, trash, sort order and hidden files against a
 * temporary folder that is set up as the primary external storage. setUp seeds two files whose
 * names differ in case, a folder and a dot file, and resets the stored sort order and hidden flag.
 * It then navigates to the folder and waits until the listing shows the default order. Each test
 * acts on the view model and polls its state flows with waitFor.
 */
package app.browse

import androidx.test.core.app.ApplicationProvider
import com.zenletor.app.VoyagerApp
import com.zenletor.data.local.PreferencesManager
import com.zenletor.data.model.SortOrder
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLooper
import java.io.File

/** The browse view model as the screens drive it, on a real folder of the primary storage. */
@RunWith(RobolectricTestRunner::class)
class BrowserViewModelTest {
    @get:Rule
    val storage = TemporaryFolder()

    private lateinit var root: File
    private lateinit var viewModel: BrowserViewModel

    @Before
    fun setUp() {
        root = storage.root
        ShadowEnvironment.setExternalStorageDirectory(root.toPath())
        ShadowEnvironment.addExternalDir(root.path)
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED)
        // Chosen for ordering: b.txt follows A.txt only if case is ignored, zeta must come first
        // because it is a folder, and .hidden must stay out of the list.
        File(root, "b.txt").writeText("bee")
        File(root, "A.txt").writeText("a")
        File(root, "zeta").mkdir()
        File(root, ".hidden").writeText("h")
        val app = ApplicationProvider.getApplicationContext<VoyagerApp>()
        // The settings store outlives a test; each test starts and ends with the default order and view.
        resetSettings()
        viewModel = BrowserViewModel(app)
        viewModel.navigateTo(root.path)
        // The default listing puts folders first, then files by name ignoring case, and leaves dot
        // files out.
        waitFor { names() == listOf("zeta", "A.txt", "b.txt") }
    }

    @After
    fun resetSettings() = runBlocking {
        val preferences = PreferencesManager(ApplicationProvider.getApplicationContext<VoyagerApp>())
        preferences.setSortOrder(SortOrder.ASCENDING)
        preferences.setShowHidden(false)
    }

    private fun names() = viewModel.browseState.value.files.map { it.name }

    /**
     * Checks every 20 ms for up to 10 seconds, idling the main looper in between; a timeout
     * reports the current names and the last actionResult.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out; files: ${names()}, message: ${viewModel.actionResult.value}" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    @Test
    fun listsFoldersFirstThenNamesIgnoringCaseAndHidesDotFiles() {
        // The order itself was already waited for in setUp; here only the path and the end of
        // loading are checked.
        assertEquals(root.path, viewModel.browseState.value.currentPath)
        assertFalse(viewModel.browseState.value.isLoading)
    }

    @Test
    fun duplicateInPlaceTakesTheNextFreeName() {
        // The copy of b.txt is named with " (1)" before the extension.
        viewModel.duplicateFile(File(root, "b.txt").path)
        // A duplicate runs alone: the next one starts once the first has ended.
        waitFor { "b (1).txt" in names() && viewModel.operations.value == TransferState.Idle }
        assertEquals("bee", File(root, "b (1).txt").readText())
        // Duplicating the original again skips the taken " (1)" and uses " (2)".
        viewModel.duplicateFile(File(root, "b.txt").path)
        waitFor { "b (2).txt" in names() }
    }

    @Test
    fun deleteMovesToTrashAndRestorePutsItBack() {
        val file = File(root, "A.txt")
        // With false the file goes to the trash; deletePermanentlySkipsTheTrash passes true.
        viewModel.deleteFiles(listOf(file.path), false)
        waitFor { "A.txt" !in names() && viewModel.operations.value == TransferState.Idle }
        assertFalse(file.exists())
        // Asks for the trash state to be loaded before waiting for the entry in it.
        viewModel.refreshTrash()
        waitFor { viewModel.trashState.value.entries.any { it.displayName == "A.txt" } }

        val entry = viewModel.trashState.value.entries.single { it.displayName == "A.txt" }
        // Restore acts on the selection, so the entry is selected first.
        viewModel.toggleTrashSelection(entry.id)
        viewModel.restoreSelectedTrash()
        // The file is back at its original path, and the trash is empty again.
        waitFor { file.exists() && viewModel.trashState.value.entries.isEmpty() }
        assertEquals("a", file.readText())
    }

    @Test
    fun deletePermanentlySkipsTheTrash() {
        viewModel.deleteFiles(listOf(File(root, "zeta").path), true)
        waitFor { "zeta" !in names() }
        viewModel.refreshTrash()
        ShadowLooper.idleMainLooper()
        // A permanently deleted folder must leave no trash entry.
        assertTrue(viewModel.trashState.value.entries.none { it.displayName == "zeta" })
    }

    @Test
    fun descendingOrderKeepsFoldersFirstAndIsKept() {
        // Only the files change order; the folder stays first.
        viewModel.setSortOrder(SortOrder.DESCENDING)
        waitFor { names() == listOf("zeta", "b.txt", "A.txt") }
        // A new view model reads the stored order.
        val next = BrowserViewModel(ApplicationProvider.getApplicationContext<VoyagerApp>())
        // Waits on the new view model, whose state comes only from the stored setting.
        waitFor { next.browseState.value.sortOrder == SortOrder.DESCENDING }
    }

    @Test
    fun showHiddenListsDotFilesOnTheNextLoad() {
        // The flag shows in the state at once, but .hidden is listed only after refresh reloads
        // the folder.
        viewModel.setShowHidden(true)
        waitFor { viewModel.browseState.value.showHidden }
        viewModel.refresh()
        waitFor { ".hidden" in names() }
    }
}
