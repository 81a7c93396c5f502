/*
 * Drives the duplicate scan and removal of BrowseSettingsViewModel on a temporary folder where
 * three files share content and one differs. The test sets the scanning state itself, launches
 * ScanDuplicatesJob in the view model's scope and waits for scanning to clear. It then selects
 * every copy but the first, starts the removal and waits for removing to clear before checking
 * disk, groups and selection.
 */
package app.browse

import android.os.Looper
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import com.zenletor.app.VoyagerApp
import java.io.File
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The duplicates screen's scan, then a permanent removal of the selected copies, keeping one. */
@RunWith(RobolectricTestRunner::class)
class DuplicatesViewModelTest {
    @get:Rule
    val temp = TemporaryFolder()

    /**
     * Loops until done() holds, idling the main looper on each pass so work posted there runs;
     * fails after 20 s.
     */
    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
            check(System.currentTimeMillis() < end) { "timed out" }
        }
    }

    @Test
    fun scanThenRemoveKeepsOneCopy() {
        val dir = temp.newFolder("dups")
        val copies = listOf("a.txt", "b.txt", "c.txt").map { File(dir, it).apply { writeText("same content") } }
        File(dir, "other.txt").writeText("different")
        val vm = BrowseSettingsViewModel(ApplicationProvider.getApplicationContext<VoyagerApp>())

        // Without this, the await below could see scanning already false and return before the
        // scan had run.
        vm.state.value = DuplicateState(true)
        vm.scanJob = vm.viewModelScope.launch { ScanDuplicatesJob(null, vm, dir.path).run() }
        await { !vm.state.value.scanning }
        val group = vm.state.value.result!!.groups.single()
        assertEquals(copies.map { it.path }.toSet(), group.files.map { it.path }.toSet())

        // Toggling every copy except copies[0] leaves exactly one file of the group unselected,
        // the one expected to survive.
        group.files.filter { it.path != copies[0].path }.forEach { vm.toggleSelection(it) }
        vm.startOperation(true)
        await { !vm.state.value.removing }
        assertEquals(listOf(true, false, false), copies.map { it.exists() })
        assertTrue(vm.state.value.result!!.groups.isEmpty())
        assertTrue(vm.state.value.selected.isEmpty())
    }
}
