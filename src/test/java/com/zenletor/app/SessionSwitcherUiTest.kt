/*
 * Opens two local sessions and drives the session sheet. Internal storage shows the temporary
 * root, then addLocalSource adds a docs session that becomes active, and the sheet's row for the
 * root switches back to it. The sheet is then opened again, and the close button of its second row
 * removes the docs session. The view model taken from the activity is where the active session and
 * the session list are checked.
 */
package com.zenletor.app

import android.content.Context
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.browse.BrowserViewModel
import app.browse.addLocalSource
import com.zenletor.R
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 19: the browser's session switcher switches to another open session and closes one. */
@RunWith(RobolectricTestRunner::class)
class SessionSwitcherUiTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val storage = TemporaryFolder()

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before fun start() = useStorageWithAccess(context, storage.root)

    /**
     * Exact text match; true once any node shows text.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test fun switcherSwitchesToAnotherSessionAndClosesOne() {
        File(storage.root, "readme.txt").writeText("x")
        val docs = storage.newFolder("docs").apply { File(this, "inner.txt").writeText("y") }
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            lateinit var viewModel: BrowserViewModel
            scenario.onActivity { viewModel = it.obtainViewModel() }
            compose.waitInRealTime { shown(context.getString(R.string.internal_storage)) }
            compose.onNodeWithText(context.getString(R.string.internal_storage)).performClick()
            compose.waitInRealTime { shown("readme.txt") }
            // A second local session, on the docs folder, becomes the active one.
            runBlocking { addLocalSource(docs.path, viewModel) }
            // Requiring inner.txt shown and readme.txt gone makes sure the listing now comes from
            // docs and not from both folders.
            compose.waitInRealTime { shown("inner.txt") && !shown("readme.txt") }

            val sessions = context.getString(R.string.settings_sessions)
            compose.onNodeWithContentDescription(sessions).performClick()
            // The root folder's name appears once the sheet lists the storage session.
            compose.waitInRealTime { shown(storage.root.name) }
            // The sheet's row (the breadcrumb behind it carries the same name).
            compose.onAllNodes(hasText(storage.root.name) and hasAnyAncestor(isDialog())).onFirst().performClick()
            compose.waitInRealTime { shown("readme.txt") }
            // The switch is checked in the view model as well as on screen.
            assertEquals(storage.root.path, viewModel.activeSession.value?.rootPath)

            compose.onNodeWithContentDescription(sessions).performClick()
            compose.waitInRealTime { shown("docs") }
            // The rows keep the sessions' order: the storage, then docs.
            compose.onAllNodes(hasContentDescription(context.getString(R.string.cd_close)) and hasAnyAncestor(isDialog()))[1].performClick()
            // The whole list is compared, so the wait ends only when docs alone has been closed
            // and the storage session remains.
            compose.waitInRealTime { viewModel.sessions.value.map { it.rootPath } == listOf(storage.root.path) }
        }
    }
}
