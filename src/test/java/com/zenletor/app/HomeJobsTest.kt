/*
 * Drives the app from its launch activity and checks both the screen and the files, trash entries
 * or preferences behind it. Before any activity starts, each test writes its files into a
 * temporary folder that start() gives the app as its storage. Helpers find nodes by resource text,
 * scroll home's list to an entry, and locate a switch by the screen position of its label's row.
 * File work and preference writes finish off the UI thread, so assertions poll through waitFor
 * until the expected file, value or text appears. Tests about persistence launch MainActivity
 * again and read the saved state from the new activity.
 */
package com.zenletor.app

import android.app.AppOpsManager
import android.app.Application
import android.content.Context
import android.os.Process
import android.provider.Settings
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onAllNodesWithTag
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import app.ui.components.PdfThumbnails
import app.ui.components.fileCacheKey
import com.zenletor.data.model.FileItem
import java.util.Date
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ActivityScenario
import androidx.test.espresso.Espresso
import app.browse.BrowserViewModel
import app.browse.addLocalSource
import androidx.test.core.app.ApplicationProvider
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import com.zenletor.data.local.PreferencesManager
import com.zenletor.data.model.HomeSection
import com.zenletor.data.model.SearchBarMode
import kotlinx.coroutines.flow.first
import com.zenletor.R
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import storage.TrashStore

/** Home, trash, settings, categories, storage search and duplicates, driven from the app's start. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class HomeJobsTest {
    /**
     * An empty rule binds to whatever activity ActivityScenario launches, so one test can launch
     * MainActivity several times.
     */
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val storage = TemporaryFolder()

    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * Runs before every test, so the app sees the temporary folder as its storage from the first
     * launch.
     */
    @Before fun start() = useStorageWithAccess(context, storage.root)

    /**
     * The default content is the path itself, so a file's size equals its path's length:
     * "Pictures/b.png" holds 14 bytes and "DCIM/z.jpg" 10, which the size sort relies on.
     */
    private fun file(path: String, text: String = path) = File(storage.root, path).apply { parentFile!!.mkdirs(); writeText(text) }

    private fun text(res: Int) = context.getString(res)

    /** Lets the main looper and the IO work run until [condition] holds. */
    private fun waitFor(condition: () -> Boolean) = compose.waitInRealTime(condition)

    /**
     * Matches the whole text exactly and succeeds once at least one node shows it.
     */
    private fun waitForText(text: String) = waitFor { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /** The switch or checkbox on the same row as [label]. */
    private fun toggleBeside(label: String): SemanticsNodeInteraction {
        // Scrolling first puts the label on screen, so its bounds match the row as it is drawn
        // now.
        val row = compose.onNodeWithText(label).performScrollTo().fetchSemanticsNode().boundsInRoot
        val toggles = compose.onAllNodes(isToggleable())
        // A toggle belongs to the row when its vertical center lies within the label's top and
        // bottom; the first such toggle in tree order is taken.
        val index = toggles.fetchSemanticsNodes().indexOfFirst { it.boundsInRoot.center.y in row.top..row.bottom }
        return toggles[index]
    }

    private fun openFromHome(label: String) {
        // The home list is lazy, so the entry may not exist as a node until the list has scrolled
        // to it.
        compose.onNodeWithTag("home-list").performScrollToNode(hasText(label))
        compose.onNodeWithText(label).performClick()
    }

    @Test fun trashRestoresCopiesOutDeletesForeverAndEmpties() {
        // Uses the same storage root as the app, so entries trashed here are the ones the trash
        // screen lists.
        val trash = TrashStore(listOf(storage.root))
        runBlocking {
            trash.moveToTrash(file("Documents/keep.txt").path).getOrThrow()
            trash.moveToTrash(file("Documents/copy.txt").path).getOrThrow()
            trash.moveToTrash(file("Documents/gone.txt").path).getOrThrow()
        }
        ActivityScenario.launch(MainActivity::class.java).use {
            // The trash entry on home is found by the sort_by string.
            openFromHome(text(R.string.sort_by))
            waitForText("keep.txt")
            compose.onNodeWithText("keep.txt").performClick()
            compose.onNodeWithContentDescription(text(R.string.cd_restore)).performClick()
            // Restore puts the file back at its original path under Documents.
            waitFor { File(storage.root, "Documents/keep.txt").isFile }

            compose.onNodeWithText("copy.txt").performClick()
            compose.onNodeWithContentDescription(text(R.string.trash_copy_to_my_files)).performClick()
            // The copy is complete once it holds the whole text.
            waitFor { File(storage.root, "copy.txt").let { it.isFile && it.readText() == "Documents/copy.txt" } }

            compose.onNodeWithContentDescription(text(R.string.cd_delete_permanently)).performClick()
            // The permanent delete needs a confirmation before it removes the entry.
            compose.onNodeWithText(text(R.string.menu_delete)).performClick()
            waitFor { compose.onAllNodesWithText("copy.txt").fetchSemanticsNodes().isEmpty() }
            // After restoring keep.txt and deleting copy.txt, only gone.txt is left in the trash.
            assertEquals(listOf("gone.txt"), runBlocking { trash.entries() }.map { it.displayName })

            compose.onNodeWithText(text(R.string.trash_empty)).performClick()
            // The dialog's confirm button has the same text as the screen's empty action, so the
            // matcher limits it to a clickable node inside a dialog.
            compose.onNode(hasText(text(R.string.trash_empty)) and hasAnyAncestor(isDialog()) and hasClickAction()).performClick()
            waitForText(text(R.string.trash_is_empty))
            assertTrue(runBlocking { trash.entries() }.isEmpty())
            // Emptying the trash does not restore gone.txt to its original place.
            assertFalse(File(storage.root, "Documents/gone.txt").exists())
        }
    }

    @Test fun settingsTakeEffectAndAreKept() {
        val prefs = PreferencesManager(context)
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.onNodeWithContentDescription(text(R.string.action_settings)).performClick()
            // Use-trash is on before the click, so a single click turns it off, as the wait on
            // false confirms.
            toggleBeside(text(R.string.settings_use_trash)).performClick()
            waitFor { runBlocking { !prefs.useTrash.first() } }
            // Opening the search bar mode choice shows the options, and bottom is then chosen.
            compose.onNodeWithText(text(R.string.search_bar_mode_top)).performScrollTo().performClick()
            compose.onNodeWithText(text(R.string.search_bar_mode_bottom)).performClick()
            waitFor { runBlocking { prefs.searchBarMode.first() } == SearchBarMode.BOTTOM }
            // The third section (quick access) moves one place down, past remote connections.
            compose.onAllNodesWithContentDescription(text(R.string.settings_move_down))[2].performScrollTo().performClick()
            waitFor {
                // Before the move, quick access sat at index 2 and remote connections at 3;
                // afterwards the two have swapped.
                runBlocking { prefs.homeLayout.first().sections.subList(2, 4) } == listOf(HomeSection.REMOTE_CONNECTIONS, HomeSection.QUICK_ACCESS)
            }
            // Clear cache empties the cache that remote sessions spool into.
            val spooled = File(context.cacheDir, "webdav-upload.tmp").apply { writeText("x") }
            compose.onNodeWithText(text(R.string.settings_clear_cache)).performScrollTo().performClick()
            waitFor { !spooled.exists() }
        }
        ActivityScenario.launch(MainActivity::class.java).use {
            // Home shows its sections in the saved order: the connections card above quick access.
            compose.onNodeWithTag("home-list").performScrollToNode(hasText("Quick access"))
            val top = { label: String -> compose.onNodeWithText(label).fetchSemanticsNode().positionInRoot.y }
            assertTrue(top(text(R.string.connections)) < top("Quick access"))
            compose.onNodeWithContentDescription(text(R.string.action_settings)).performClick()
            // The switch stays off in the new activity, so the setting was stored rather than held
            // in memory.
            toggleBeside(text(R.string.settings_use_trash)).assertIsOff()
        }
    }

    @Test fun anOpenSessionReopensFromHome() {
        file("readme.txt")
        file("docs/inner.txt")
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            lateinit var viewModel: BrowserViewModel
            // The activity's view model is captured so the test can add a session directly and
            // read which session is active.
            scenario.onActivity { viewModel = it.obtainViewModel() }
            openFromHome(text(R.string.internal_storage))
            waitForText("readme.txt")
            // A second session, on docs, becomes the active one.
            runBlocking { addLocalSource(File(storage.root, "docs").path, viewModel) }
            waitForText("inner.txt")
            // The number of screens above home is not fixed here, so back is pressed one screen at
            // a time until home's list exists again.
            while (compose.onAllNodesWithTag("home-list").fetchSemanticsNodes().isEmpty()) {
                Espresso.pressBack()
                compose.waitForIdle()
            }
            // The storage's session card (it shows the session's folder).
            compose.onNodeWithTag("home-list").performScrollToNode(hasText(storage.root.path))
            // The storage session's card shows its root path, so clicking that text picks the
            // first session and not the docs one.
            compose.onNodeWithText(storage.root.path).performClick()
            waitForText("readme.txt")
            // The active session's root is the storage folder again, not docs.
            assertEquals(storage.root.path, viewModel.activeSession.value?.rootPath)
        }
    }

    @Test fun withLimitedAccessHomeAsksForAccessInPlaceOfTheVolumesAndTrash() {
        // Sets the all-files-access operation to ignored for this app's uid, so the app runs
        // without full storage access.
        shadowOf(context.getSystemService(AppOpsManager::class.java)).setMode(
            AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), context.packageName, AppOpsManager.MODE_IGNORED,
        )
        // Stored before launch, so the first screen reads it.
        runBlocking { PreferencesManager(context).setLimitedAccessAccepted(true) }
        ActivityScenario.launch(MainActivity::class.java).use {
            waitForText(text(R.string.home_limited_access_title))
            compose.onNodeWithText(text(R.string.internal_storage)).assertDoesNotExist()
            compose.onNodeWithText(text(R.string.sort_by)).assertDoesNotExist()
            compose.onNodeWithText(text(R.string.home_limited_access_title)).performClick()
            // The shadow application records the intents started; the click asks for the system's
            // all-files-access settings screen.
            val asked = shadowOf(context as Application).nextStartedActivity
            assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, asked.action)
        }
    }

    @Test fun categoryListsImagesOpensOneWithoutDeletingItAndDeletesAnother() {
        file("DCIM/z.jpg")
        file("Pictures/b.png")
        file("Music/c.mp3")
        ActivityScenario.launch(MainActivity::class.java).use {
            // Opens home's images category, which lists image files from all folders.
            openFromHome(text(R.string.filter_images))
            waitForText("b.png")
            // The category lists DCIM and Pictures images but leaves out audio.
            compose.onNodeWithText("c.mp3").assertDoesNotExist()
            val top = { name: String -> compose.onNodeWithText(name).fetchSemanticsNode().positionInRoot.y }
            // Opens the Sort menu, then picks the option with the given label.
            val sortBy = { label: String -> compose.onNodeWithContentDescription("Sort").performClick(); compose.onNodeWithText(label).performClick() }
            sortBy("Name Z-A")
            // With names sorted Z to A, z.jpg comes above b.png.
            waitFor { top("z.jpg") < top("b.png") }
            // By size, largest first: b.png (14 bytes) before z.jpg (10 bytes).
            sortBy("Size (largest first)")
            waitFor { top("b.png") < top("z.jpg") }
            // Opening checks the file first; that check removes nothing.
            compose.onNodeWithText("z.jpg").performClick()
            compose.waitForIdle()
            // The image stays on disk after the click that opens it.
            assertTrue(File(storage.root, "DCIM/z.jpg").isFile)
            // A long click selects b.png, and the clickable Delete then acts on that selection.
            compose.onNodeWithText("b.png").performTouchInput { longClick() }
            compose.onNode(hasText(text(R.string.delete)) and hasClickAction()).performClick()
            waitFor { compose.onAllNodesWithText("b.png").fetchSemanticsNodes().isEmpty() }
            assertFalse(File(storage.root, "Pictures/b.png").exists())
            // Deleting from the category sends the file to the trash under its own name rather
            // than erasing it.
            assertEquals(listOf("b.png"), runBlocking { TrashStore(listOf(storage.root)).entries() }.map { it.displayName })
        }
    }

    @Test fun storageSearchFindsFilesByPartOfTheirName() {
        file("Documents/Report-2024.pdf")
        file("Notes/annual report.txt")
        file("Notes/other.txt")
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.onNodeWithContentDescription(text(R.string.cd_search)).performClick()
            // The upper-case query still finds Report-2024.pdf and annual report.txt, so matching
            // ignores case and accepts the text anywhere in the name.
            compose.onNodeWithTag("storage-search-query").performTextInput("REPORT")
            compose.onNodeWithTag("storage-search-query").performImeAction()
            waitForText("annual report.txt")
            compose.onNodeWithText("Report-2024.pdf").assertExists()
            // other.txt has no report in its name, so it is left out.
            compose.onNodeWithText("other.txt").assertDoesNotExist()
            compose.onNodeWithText("annual report.txt").performClick()
            compose.waitForIdle()
            // Opening a result leaves the file in place.
            assertTrue(File(storage.root, "Notes/annual report.txt").isFile)
        }
    }

    @Test fun duplicatesScanRemovesOneCopyAndKeepsTheOther() {
        file("Music/one.txt", "same")
        file("Music/two.txt", "same")
        // one.txt and two.txt hold the same text, so they are duplicates; three.txt differs and
        // should not be listed.
        file("Music/three.txt", "different")
        ActivityScenario.launch(MainActivity::class.java).use {
            openFromHome(text(R.string.internal_storage))
            compose.onNodeWithContentDescription(text(R.string.cd_more)).performClick()
            compose.onNodeWithText(text(R.string.browser_find_duplicates)).performClick()
            val copy = File(storage.root, "Music/two.txt").path
            // The duplicate list shows full paths, so the test waits for two.txt's path.
            waitForText(copy)
            compose.onNodeWithText(File(storage.root, "Music/three.txt").path).assertDoesNotExist()
            // Checking the box beside two.txt marks only that copy, leaving one.txt unmarked.
            toggleBeside(copy).performClick()
            compose.onNode(hasText(text(R.string.delete)) and hasClickAction()).performClick()
            // The deletion asks how to remove, and moving to the trash is chosen.
            compose.onNodeWithText(text(R.string.browser_move_to_trash)).performClick()
            waitFor { !File(copy).exists() }
            assertTrue(File(storage.root, "Music/one.txt").isFile)
            // The other copy and the different file both remain.
            assertTrue(File(storage.root, "Music/three.txt").isFile)
        }
    }

    @Test fun bookmarkAddedInTheBrowserOpensFromHomeAndIsRemoved() {
        file("Docs/inside.txt")
        // The bookmark row, not the card of the session that opening the bookmark starts.
        val bookmark = hasText("Docs") and androidx.compose.ui.test.SemanticsMatcher("a bookmark row") {
            // Only rows whose test tag starts with home-bookmark: count, so the session card that
            // shows Docs is not matched.
            it.config.getOrElseNullable(androidx.compose.ui.semantics.SemanticsProperties.TestTag) { null }?.startsWith("home-bookmark:") == true
        }
        ActivityScenario.launch(MainActivity::class.java).use {
            openFromHome(text(R.string.internal_storage))
            waitForText("Docs")
            // A long click selects the Docs folder so the more menu can bookmark it.
            compose.onNodeWithText("Docs").performTouchInput { longClick() }
            compose.onNodeWithContentDescription(text(R.string.cd_more)).performClick()
            compose.onNodeWithText(text(R.string.browser_bookmark)).performClick()
            compose.waitForIdle()
        }
        // Each step uses a new launch, so the bookmark is read from storage each time.
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.onNodeWithTag("home-list").performScrollToNode(bookmark)
            compose.onNode(bookmark).performClick()
            waitForText("inside.txt")
        }
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.onNodeWithTag("home-list").performScrollToNode(bookmark)
            compose.onNode(bookmark).performTouchInput { longClick() }
            // The remove action is taken from the dialog that the long click opens.
            compose.onNode(hasText(text(R.string.bookmark_remove)) and hasClickAction() and hasAnyAncestor(isDialog())).performClick()
            // Waiting for no bookmark row to remain shows that the removal took effect.
            waitFor { compose.onAllNodes(bookmark).fetchSemanticsNodes().isEmpty() }
        }
    }

    @Test fun aFolderShowsThumbnailsOfItsVideoPdfAndApk() {
        val sizePx = 80 // 40dp rows at xhdpi
        val frame = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888)
        val video = file("Media/clip.mp4")
        // Registers a frame for the video's path at time 0 and at 80 by 80 pixels, so a frame
        // request of that size returns the bitmap.
        ShadowMediaMetadataRetriever.addScaledFrame(DataSource.toDataSource(video.path), 0, sizePx, sizePx, frame)
        val pdf = file("Media/doc.pdf")
        // The PDF renderer needs the device's pdfium, so the page is put where the renderer keeps it.
        PdfThumbnails.cache.put(fileCacheKey(FileItem("doc.pdf", pdf.path, false, pdf.length(), Date(pdf.lastModified()))) + "|${sizePx}x$sizePx", frame)
        val apk = file("Media/app.apk")
        // Makes the package manager report the apk as an archive of a package, so its row has
        // package info to draw.
        shadowOf(context.packageManager).setPackageArchiveInfo(apk.path, PackageInfo().apply {
            packageName = "com.example.tool"
            applicationInfo = ApplicationInfo().apply { packageName = "com.example.tool" }
        })
        // A plain text file has no thumbnail source, so it keeps the generic icon.
        file("Media/notes.txt")
        ActivityScenario.launch(MainActivity::class.java).use {
            openFromHome(text(R.string.internal_storage))
            waitForText("Media")
            compose.onNodeWithText("Media").performClick()
            // Each tag is awaited in turn, since the thumbnails load asynchronously; the unmerged
            // tree exposes the tags inside merged rows.
            for (tag in listOf("video-thumbnail", "pdf-thumbnail", "apk-thumbnail")) {
                waitFor { compose.onAllNodesWithTag(tag, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
            }
            // Only the text file keeps its icon.
            assertEquals(1, compose.onAllNodesWithTag("file-icon", useUnmergedTree = true).fetchSemanticsNodes().size)
        }
    }
}
