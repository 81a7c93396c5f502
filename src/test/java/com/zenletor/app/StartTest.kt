/*
 * Robolectric Compose tests launch MainActivity and check which first screen appears depending on
 * the all-files-access app op. Each test calls setAllFilesAccess before launching, so the activity
 * already sees the mode when it starts. External storage is redirected to a per-test temporary
 * folder before each test. The empty compose rule attaches to whatever activity ActivityScenario
 * launches, so finders and waits query that activity's UI. The skip test launches twice in one
 * test to show that the choice survives a restart.
 */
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
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowEnvironment
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.isRoot
import java.io.File

/** Job 1: the start from the launcher activity, with and without all-files access. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartTest {
    /**
     * An empty compose rule launches nothing itself; it finds the Compose content of activities
     * launched through ActivityScenario inside each test.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Each test gets a new root folder, deleted afterwards, which serves as the device's external
     * storage.
     */
    @get:Rule
    val storage = TemporaryFolder()

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before
    fun externalStorage() {
        // The folder is set as the storage directory, registered as an external dir and marked
        // mounted, so the app sees usable storage without touching real paths.
        ShadowEnvironment.setExternalStorageDirectory(storage.root.toPath())
        ShadowEnvironment.addExternalDir(storage.root.path)
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED)
    }

    /**
     * Sets this app's MANAGE_EXTERNAL_STORAGE mode for its own uid and package through the
     * AppOpsManager shadow; false maps to MODE_IGNORED rather than an error mode.
     */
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
            // Skipping leaves the permission screen without granting access.
            compose.onNodeWithText(context.getString(R.string.permission_skip)).performClick()
            // The choice is written to the settings store off the main thread first.
            compose.waitUntil(5_000) {
                // onAllNodes returns an empty list when nothing matches instead of failing, so the
                // wait keeps polling until the title is gone or 5 seconds pass.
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
            // Checks absence, not just invisibility: with access granted, no permission node is
            // composed at all.
            compose.onNodeWithText(context.getString(R.string.permission_title)).assertDoesNotExist()
        }
    }

    @Test
    fun aFolderShortcutWithoutAccessAsksForItFirst() {
        setAllFilesAccess(false)
        // The explicit class name makes the custom action reach MainActivity; folder_path points
        // at a real folder created inside the temporary storage.
        val intent = android.content.Intent("com.zenletor.action.OPEN_FOLDER").setClassName(context, MainActivity::class.java.name)
            .putExtra("folder_path", storage.newFolder("Shortcut").path)
        ActivityScenario.launch<MainActivity>(intent).use {
            compose.onNodeWithText(context.getString(R.string.shortcut_access_title)).assertIsDisplayed()
            // Dismissing must close the access prompt without starting a crash or leaving the
            // prompt composed, which the next line checks.
            compose.onNodeWithText(context.getString(R.string.shortcut_access_dismiss)).performClick()
            compose.onNodeWithText(context.getString(R.string.shortcut_access_title)).assertDoesNotExist()
        }
    }

    /** The start as a user sees it: prints the first screen's texts and writes it to target/start-screen.png. */
    @Test
    fun firstScreen() {
        setAllFilesAccess(false)
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            compose.onNodeWithText(context.getString(R.string.permission_title)).assertIsDisplayed()
            // Walks each root's semantics tree level by level: generateSequence yields the next
            // level's children until a level is empty (ifEmpty returns null, ending it), flatten
            // lists every node, and each node's Text values are collected; a root with two
            // children, one of which has a child, gives three levels and four nodes.
            val texts = compose.onAllNodes(isRoot()).fetchSemanticsNodes().flatMap { root ->
                generateSequence(listOf(root)) { level -> level.flatMap { it.children }.ifEmpty { null } }.flatten()
            }.flatMap { it.config.getOrElse(SemanticsProperties.Text) { emptyList() } }.map { it.text }
            println("first screen: " + texts.joinToString(" | "))
            scenario.onActivity { activity ->
                val view = activity.window.decorView
                // With 360dp by 640dp at xhdpi (two pixels per dp), the screen is 720 by 1280
                // pixels; native graphics mode makes the draw produce real pixels.
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                view.draw(Canvas(bitmap))
                // The relative path resolves against the test's working directory; absoluteFile
                // only makes the printed location complete.
                val out = File("target/start-screen.png").absoluteFile
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                println("screenshot -> $out")
            }
        }
    }

    /**
     * Home is recognised by its top bar title, which is the app name.
     */
    private companion object {
        // The home screen's top bar title.
        val HOME_TEXT = R.string.app_name
    }
}
