package com.zenletor.app

import android.content.Context
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.browse.BrowserViewModel
import java.io.File
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Job 28: a text file tapped in the root session opens in the root text editor; the edit is saved
 * through su, a file changed behind the editor is kept, unsaved edits ask before closing.
 */
@RunWith(RobolectricTestRunner::class)
class RootTextEditorUiTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val storage = TemporaryFolder()

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before fun start() = useStorageWithAccess(context, storage.root)

    private fun waitFor(condition: () -> Boolean) = compose.waitInRealTime(condition)

    private fun shown(text: String, substring: Boolean = false) =
        compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()

    private lateinit var viewModel: BrowserViewModel

    private val editorText = hasSetTextAction() and hasAnyAncestor(isDialog())

    /** Taps the row [name] of the browser's list, once it is listed. */
    private fun tapListed(name: String) {
        val row: SemanticsMatcher = hasText(name) and hasAnyAncestor(hasTestTag("browser-list"))
        waitFor { viewModel.browseState.value.let { !it.isLoading && it.files.any { item -> item.name == name } } }
        compose.onNode(hasTestTag("browser-list")).performScrollToNode(row)
        compose.onNode(row).performClick()
    }

    @Test fun rootFileIsEditedAndSavedUnlessChangedBehindTheEditor() {
        val notes = File(storage.root, "notes.txt").apply { writeText("old\n") }
        File(storage.root, "blob.bin").writeBytes(byteArrayOf(1, 0, 2))
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            scenario.onActivity { viewModel = it.obtainViewModel() }
            compose.openRootSession(context, viewModel)
            storage.root.path.split('/').filter { it.isNotEmpty() }.forEach(::tapListed)

            // Open, edit, save: the file on disk changes and the editor closes.
            tapListed("notes.txt")
            waitFor { shown("old\n") }
            compose.onNode(editorText).performTextReplacement("new\n")
            compose.onNodeWithText("Save").performClick()
            waitFor { notes.readText() == "new\n" && viewModel.pendingDialogFlow.value == null }

            // Changed behind the editor: the save is refused, the other change stays.
            tapListed("notes.txt")
            waitFor { shown("new\n") }
            notes.writeText("changed behind\n")
            compose.onNode(editorText).performTextReplacement("mine\n")
            compose.onNodeWithText("Save").performClick()
            waitFor { shown("File changed since opening", substring = true) }
            check(notes.readText() == "changed behind\n")

            // Unsaved edits ask before the editor closes.
            compose.onNodeWithText("Close").performClick()
            compose.onNodeWithText("Discard").performClick()
            waitFor { viewModel.pendingDialogFlow.value == null }

            // A binary file is not opened as text.
            tapListed("blob.bin")
            waitFor { shown("Binary files cannot be edited as text", substring = true) }
        }
    }
}
