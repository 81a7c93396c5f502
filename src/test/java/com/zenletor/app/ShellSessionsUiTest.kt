/*
 * Covers two kinds of shell-backed session. The Shizuku test turns on KernelShadows, installs
 * ShizukuHostStandIn, connects from settings and waits for the session at Android. It then lists
 * 200 files, creates, renames and deletes a folder, and saves text through the session's
 * FileRepository, checking each result on disk. The SAF test registers FolderDocumentsProvider
 * over a temporary tree, answers the app's folder picker with that tree's URI, and opens a
 * subfolder from the listing.
 */
package com.zenletor.app

import android.content.Context
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.browse.BrowserViewModel
import app.browse.TransferState
import app.cache.pending.FileRepository
import kotlinx.coroutines.runBlocking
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
import shizukuhost.ShizukuHostStandIn
import android.app.Activity
import android.content.Intent
import android.content.pm.ProviderInfo
import android.provider.DocumentsContract
import app.saf.FolderDocumentsProvider
import java.io.File
import org.robolectric.Robolectric

/** Job 20: the shell-backed sessions, opened from the app's start. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ShellSessionsUiTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val storage = TemporaryFolder()

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before fun start() = useStorageWithAccess(context, storage.root)

    private fun waitFor(condition: () -> Boolean) = compose.waitInRealTime(condition)

    /**
     * The kernel shadows apply only to this test, so the session's descriptors and Os calls run on
     * the host's Linux.
     */
    @Test @Config(shadows = [KernelShadows.KernelDescriptorShadow::class, KernelShadows.KernelOsShadow::class])
    fun shizukuSessionOpensFromSettings() {
        // Installed before launch, so it is in place when settings connects.
        ShizukuHostStandIn.install(context)
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            lateinit var viewModel: BrowserViewModel
            scenario.onActivity { viewModel = it.obtainViewModel() }
            compose.onNodeWithContentDescription(context.getString(R.string.action_settings)).performClick()
            compose.onNodeWithText(context.getString(R.string.shizuku_access_title)).performScrollTo().performClick()
            compose.onNodeWithText(context.getString(R.string.shizuku_connect)).performClick()
            // Connected through the host to the app's own user service: the session opens at Android/.
            waitFor { viewModel.activeSession.value?.id == "shizuku:/" }
            val session = viewModel.activeSession.value!!
            check(session.source == FileSource.SHIZUKU && session.title == context.getString(R.string.session_shizuku_title))
            check(session.currentPath == "/storage/emulated/0/Android")
            waitFor { compose.onAllNodesWithText("Android").fetchSemanticsNodes().isNotEmpty() }
            // A folder of ours whose listing is larger than a pipe's buffer comes through whole.
            val names = (1..200).map { "entry-%03d.txt".format(it) }.onEach { File(storage.root, it).writeText(it) }
            viewModel.navigateTo(storage.root.path)
            waitFor { viewModel.browseState.value.let { it.currentPath == storage.root.path && !it.isLoading } }
            val state = viewModel.browseState.value
            // The listing must have no error and exactly these 200 names in this order; the
            // failure message shows the error and the count.
            check(state.error == null && state.files.map { it.name } == names) { "${state.error} ${state.files.size}" }
            waitFor { compose.onAllNodesWithText("entry-001.txt").fetchSemanticsNodes().isNotEmpty() }
            // Create, rename, delete and the text editor's open and save go through the service there.
            viewModel.createFolder("made")
            // Each step is checked on disk, not in the listing.
            waitFor { File(storage.root, "made").isDirectory }
            viewModel.renameFile(File(storage.root, "made").path, "renamed")
            // The rename's operation reloads the listing after the folder moved; a delete, which runs
            // alone, is refused until that operation has ended.
            waitFor { File(storage.root, "renamed").isDirectory && viewModel.operations.value == TransferState.Idle }
            viewModel.deleteFiles(listOf(File(storage.root, "renamed").path), permanently = true)
            waitFor { !File(storage.root, "renamed").exists() }
            // The current file system is cast to FileRepository for direct calls; any other type
            // throws ClassCastException.
            val shizuku = viewModel.currentFileSystem as FileRepository
            // openText's result is passed to process with the new text; getOrThrow rethrows a
            // failure from either step.
            runBlocking { shizuku.process(shizuku.openText(File(storage.root, names[0]).path).getOrThrow(), "edited").getOrThrow() }
            check(File(storage.root, names[0]).readText() == "edited")
        }
    }

    @Test fun safTreeOpensFromHomeAndListsItsDocuments() {
        val tree = storage.newFolder("picked")
        File(tree, "notes.txt").writeText("hello")
        File(tree, "photos").mkdir()
        File(tree, "photos/cat.jpg").writeText("meow")
        // The provider is guarded by MANAGE_DOCUMENTS and grants URI permissions, as a documents
        // provider is.
        val info = ProviderInfo().apply {
            authority = "com.zenletor.test.pickedtree"; grantUriPermissions = true; exported = true
            readPermission = android.Manifest.permission.MANAGE_DOCUMENTS; writePermission = android.Manifest.permission.MANAGE_DOCUMENTS
        }
        // Created with info, so its authority matches the tree URI; base points it at the
        // temporary tree.
        Robolectric.buildContentProvider(FolderDocumentsProvider::class.java).create(info).get().base = tree
        // A tree URI for the provider's root document.
        val treeUri = DocumentsContract.buildTreeDocumentUri(info.authority, FolderDocumentsProvider.ROOT_ID)
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            lateinit var viewModel: BrowserViewModel
            scenario.onActivity { viewModel = it.obtainViewModel() }
            compose.onNodeWithText(context.getString(R.string.audible_folder_pick_title)).performScrollTo().performClick()
            // The system's folder picker answers with the tree the user picked.
            scenario.onActivity { activity ->
                val picker = shadowOf(activity).nextStartedActivityForResult
                // The app must have asked for ACTION_OPEN_DOCUMENT_TREE; the result then carries
                // the tree URI as its data.
                check(picker.intent.action == Intent.ACTION_OPEN_DOCUMENT_TREE)
                shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(treeUri))
            }
            waitFor { viewModel.activeSession.value?.source == FileSource.SAF }
            waitFor { compose.onAllNodesWithText("notes.txt").fetchSemanticsNodes().isNotEmpty() }
            // A folder of the tree opens in the session.
            compose.onNodeWithText("photos").performClick()
            // cat.jpg appearing shows that the photos folder was listed inside the SAF session.
            waitFor { compose.onAllNodesWithText("cat.jpg").fetchSemanticsNodes().isNotEmpty() }
        }
    }
}
