package com.zenletor.app

import android.app.AppOpsManager
import android.content.Context
import android.os.Environment
import android.os.Process
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.browse.BrowserViewModel
import com.zenletor.R
import com.zenletor.data.model.FileSource
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowEnvironment

/**
 * Job 20, root: settings' "Browse from /" opens the root session, whose listing runs through su
 * (stubs/su first on the PATH of the test run). Waits on the root dialog opening the root session
 * (BrowserViewModel.resetDirectory, the dialog's call, = addRootSource) and on stubs/ on the PATH.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ShellRootSessionUiTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val storage = TemporaryFolder()

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before fun start() {
        ShadowEnvironment.setExternalStorageDirectory(storage.root.toPath())
        ShadowEnvironment.addExternalDir(storage.root.path)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        shadowOf(context.getSystemService(AppOpsManager::class.java)).setMode(
            AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), context.packageName, AppOpsManager.MODE_ALLOWED,
        )
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            compose.waitForIdle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "condition not met in time" }
            Thread.sleep(50)
        }
    }

    @Test fun rootSessionOpensFromSettingsAndListsThroughSu() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            lateinit var viewModel: BrowserViewModel
            scenario.onActivity { viewModel = it.obtainViewModel() }
            compose.onNodeWithContentDescription(context.getString(R.string.action_settings)).performClick()
            compose.onNodeWithText(context.getString(R.string.nav_root_dialog_title)).performScrollTo().performClick()
            compose.onNodeWithText(context.getString(R.string.nav_root_dialog_confirm)).performClick()
            waitFor { viewModel.activeSession.value?.id == "root:/" }
            check(viewModel.activeSession.value!!.source == FileSource.ROOT)
            // "/" of this machine, listed by one shell command through su.
            waitFor { compose.onAllNodesWithText("etc").fetchSemanticsNodes().isNotEmpty() }
        }
    }
}
