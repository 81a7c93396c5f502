/*
 * Opens internal storage from the start screen and checks the result: the active session becomes
 * LOCAL, it is rooted at the temporary folder that useStorageWithAccess was given, and its listing
 * shows the readme.txt written before launch.
 */
package com.zenletor.app

import android.content.Context
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.browse.BrowserViewModel
import com.zenletor.R
import com.zenletor.data.model.FileSource
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 20, local folder: home's storage card opens the folder as a local session (home's path handler -> addLocalSource). */
@RunWith(RobolectricTestRunner::class)
class ShellLocalSessionUiTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val storage = TemporaryFolder()

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before fun start() = useStorageWithAccess(context, storage.root)

    @Test fun storageCardOpensALocalFolderSession() {
        File(storage.root, "readme.txt").writeText("x")
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            lateinit var viewModel: BrowserViewModel
            scenario.onActivity { viewModel = it.obtainViewModel() }
            compose.waitInRealTime { compose.onAllNodesWithText(context.getString(R.string.internal_storage)).fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText(context.getString(R.string.internal_storage)).performClick()
            // Waits for the view model's active session to be LOCAL before reading its root, since
            // the click may not have taken effect yet.
            compose.waitInRealTime { viewModel.activeSession.value?.source == FileSource.LOCAL }
            // The root must equal the temporary folder itself, not a folder under it.
            assertEquals(storage.root.path, viewModel.activeSession.value!!.rootPath)
            // readme.txt in the list shows that the folder's contents were loaded.
            compose.waitInRealTime { compose.onAllNodesWithText("readme.txt").fetchSemanticsNodes().isNotEmpty() }
        }
    }
}
