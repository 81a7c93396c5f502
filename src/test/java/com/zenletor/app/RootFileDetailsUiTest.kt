/*
 * Checks that a root session's details sheet includes the shell's stat output. The activity starts
 * at a phone size, openRootSession opens the root session, the first etc row is long-pressed to
 * select it, and the details entry is picked from the More menu. The test then waits for the
 * status heading and looks for stat's permission line. Before each test useStorageWithAccess is
 * given the temporary folder.
 */
package com.zenletor.app

import android.content.Context
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.browse.BrowserViewModel
import com.zenletor.R
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Job 29 in a root session: a root item's details sheet adds the shell's stat output, read through
 * su by FileItemLoadContinuation.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class RootFileDetailsUiTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val storage = TemporaryFolder()

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before fun start() = useStorageWithAccess(context, storage.root)

    /**
     * True when at least one node carries label, matched whole unless substring is set.
     */
    private fun shown(label: String, substring: Boolean = false) =
        compose.onAllNodesWithText(label, substring).fetchSemanticsNodes().isNotEmpty()

    @Test fun rootItemDetailsShowTheShellStatus() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            lateinit var viewModel: BrowserViewModel
            scenario.onActivity { viewModel = it.obtainViewModel() }
            compose.openRootSession(context, viewModel)
            compose.waitInRealTime { shown("etc") }
            compose.onAllNodesWithText("etc").onFirst().performTouchInput { longClick() }
            compose.onNodeWithContentDescription(context.getString(R.string.cd_more)).performClick()
            // Only a clickable node with the details text is tapped, so a non-clickable node
            // carrying the same string is skipped.
            compose.onAllNodes(hasText(context.getString(R.string.menu_details)) and hasClickAction()).onFirst().performClick()
            compose.waitInRealTime { shown(context.getString(R.string.details_status)) }
            // A substring match, since the rest of stat's Access line depends on the host's etc
            // folder.
            check(shown("Access: (", substring = true))
        }
    }
}
