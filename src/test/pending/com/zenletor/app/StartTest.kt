package com.zenletor.app

import android.app.AppOpsManager
import android.content.Context
import android.os.Process
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.zenletor.R
import org.junit.Before
import org.junit.Rule
import org.junit.rules.TemporaryFolder
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment

/** Job 1: the start from the launcher activity, with and without all-files access. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val storage = TemporaryFolder()

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before
    fun externalStorage() {
        ShadowEnvironment.setExternalStorageDirectory(storage.root.toPath())
        ShadowEnvironment.addExternalDir(storage.root.path)
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED)
    }

    private fun setAllFilesAccess(allowed: Boolean) {
        val appOps = context.getSystemService(AppOpsManager::class.java)
        shadowOf(appOps).setMode(
            AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
            Process.myUid(),
            context.packageName,
            if (allowed) AppOpsManager.MODE_ALLOWED else AppOpsManager.MODE_IGNORED,
        )
    }

    @Test
    fun withoutAccessThePermissionScreenLeadsHomeWithLimitedAccess() {
        setAllFilesAccess(false)
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.onNodeWithText(context.getString(R.string.permission_title)).assertIsDisplayed()
            compose.onNodeWithText(context.getString(R.string.permission_skip)).performClick()
            // The choice is written to the settings store off the main thread first.
            compose.waitUntil(5_000) {
                compose.onAllNodesWithText(context.getString(R.string.permission_title)).fetchSemanticsNodes().isEmpty()
            }
            compose.onNodeWithText(context.getString(HOME_TEXT)).assertIsDisplayed()
        }
        // The choice is kept: the next start goes home at once.
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.onNodeWithText(context.getString(HOME_TEXT)).assertIsDisplayed()
        }
    }

    @Test
    fun withAccessTheAppStartsHome() {
        setAllFilesAccess(true)
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.onNodeWithText(context.getString(HOME_TEXT)).assertIsDisplayed()
            compose.onNodeWithText(context.getString(R.string.permission_title)).assertDoesNotExist()
        }
    }

    private companion object {
        // The home screen's top bar title.
        val HOME_TEXT = R.string.app_name
    }
}
