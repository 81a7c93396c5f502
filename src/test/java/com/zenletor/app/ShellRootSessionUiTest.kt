package com.zenletor.app

import android.content.Context
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.browse.BrowserViewModel
import com.zenletor.data.model.FileSource
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Job 20, root: settings' "Browse from /" opens the root session, whose listing runs through su
 * (stubs/su first on the PATH of the test run, set in pom.xml).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ShellRootSessionUiTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val storage = TemporaryFolder()

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before fun start() = useStorageWithAccess(context, storage.root)

    private fun waitFor(condition: () -> Boolean) = compose.waitInRealTime(condition)

    @Test fun rootSessionOpensFromSettingsAndListsThroughSu() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            lateinit var viewModel: BrowserViewModel
            scenario.onActivity { viewModel = it.obtainViewModel() }
            compose.openRootSession(context, viewModel)
            check(viewModel.activeSession.value!!.source == FileSource.ROOT)
            // "/" of this machine, listed by one shell command through su.
            waitFor { compose.onAllNodesWithText("etc").fetchSemanticsNodes().isNotEmpty() }
        }
    }
}
