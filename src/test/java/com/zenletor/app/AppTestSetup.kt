package com.zenletor.app

import android.app.AppOpsManager
import android.content.Context
import android.os.Environment
import android.os.Process
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.lifecycle.ViewModelProvider
import app.browse.BrowserViewModel
import com.zenletor.R
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import java.io.File

/** The app's shared storage is [root], mounted, and the app holds all-files access. */
fun useStorageWithAccess(context: Context, root: File) {
    // The view model factory keeps the first Application of the process; each test has its own.
    ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
    ShadowEnvironment.setExternalStorageDirectory(root.toPath())
    ShadowEnvironment.addExternalDir(root.path)
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
    shadowOf(context.getSystemService(AppOpsManager::class.java)).setMode(
        AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), context.packageName, AppOpsManager.MODE_ALLOWED,
    )
}

/** Lets the main looper and the app's IO work run (real time, up to 10 s) until [condition] holds. */
fun ComposeTestRule.waitInRealTime(condition: () -> Boolean) = waitInRealTime(10_000, condition)

/** The same, up to [millis]. */
fun ComposeTestRule.waitInRealTime(millis: Long, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + millis
    while (true) {
        waitForIdle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "condition not met in time" }
        Thread.sleep(50)
    }
}

/** From home: settings' "Browse from /" opens the root session; returns once it is the active one. */
fun ComposeTestRule.openRootSession(context: Context, viewModel: BrowserViewModel) {
    onNodeWithContentDescription(context.getString(R.string.action_settings)).performClick()
    onNodeWithText(context.getString(R.string.nav_root_dialog_title)).performScrollTo().performClick()
    onNodeWithText(context.getString(R.string.nav_root_dialog_confirm)).performClick()
    waitInRealTime { viewModel.activeSession.value?.id == "root:/" }
}
