package app.ui.screens

import android.content.Context
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.zenletor.R
import com.zenletor.app.MainActivity
import com.zenletor.app.useStorageWithAccess
import com.zenletor.app.waitInRealTime
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.util.Date
import androidx.compose.material3.SnackbarHostState
import com.zenletor.data.model.FileItem
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield

/** The browser's file rows as the first commit draws them: a row's own menu, and the empty result of a search. */
@RunWith(RobolectricTestRunner::class)
class BrowserFileRowsUiTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val storage = TemporaryFolder()

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before fun start() {
        useStorageWithAccess(context, storage.root)
        // The view model factory keeps the first Application of the process; each test has its own.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
        File(storage.root, "a.txt").writeText("a")
        File(storage.root, "notes.md").writeText("n")
    }

    private fun shown(label: String) = compose.onAllNodesWithText(label).fetchSemanticsNodes().isNotEmpty()

    private fun click(label: String) = compose.onAllNodes(hasText(label) and hasClickAction()).onFirst().performClick()

    private fun browse(block: () -> Unit) = ActivityScenario.launch(MainActivity::class.java).use {
        compose.waitInRealTime { shown(context.getString(R.string.internal_storage)) }
        click(context.getString(R.string.internal_storage))
        compose.waitInRealTime { shown("a.txt") }
        block()
    }

    @Test fun aRowsOwnMenuRenamesTheFile() = browse {
        compose.onNodeWithContentDescription(context.getString(R.string.cd_file_menu, "a.txt")).performClick()
        click(context.getString(R.string.menu_rename))
        compose.onNodeWithTag("name-field").performTextClearance()
        compose.onNodeWithTag("name-field").performTextInput("b.txt")
        click(context.getString(android.R.string.ok))
        compose.waitInRealTime { File(storage.root, "b.txt").exists() }
        assertEquals("a", File(storage.root, "b.txt").readText())
        compose.waitInRealTime { shown("b.txt") && !shown("a.txt") }
    }

    @Test fun aSearchWithoutMatchesOffersToClearTheFilters() = browse {
        compose.onNodeWithTag("browser-search").performTextInput("zzz")
        compose.waitInRealTime { shown(context.getString(R.string.no_results)) && !shown("a.txt") }
        click(context.getString(R.string.clear_filters))
        compose.waitInRealTime { shown("a.txt") && shown("notes.md") }
    }

    /** A file that could not be opened: gone since it was listed, it is reported as not found; else the given message shows. */
    @Test fun aFileThatCannotBeOpenedIsReportedAsGoneOrWithTheGivenMessage() = runBlocking {
        suspend fun reported(file: File): String {
            val host = SnackbarHostState()
            val item = FileItem(file.name, file.path, false, 1, Date())
            val job = launch { FileSnackbarCoroutine(host, item, context, "cannot open").invoke(this) }
            while (host.currentSnackbarData == null) yield()
            return host.currentSnackbarData!!.visuals.message.also { job.cancel() }
        }
        assertEquals("cannot open", reported(File(storage.root, "a.txt")))
        assertEquals(context.getString(R.string.error_file_not_found), reported(File(storage.root, "gone.txt")))
    }
}
