package app.ui.components

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.browse.ConflictRequest
import app.browse.ConflictResponse
import app.browse.ConflictSource
import app.browse.FlowEventType
import app.browse.TransferConflict
import com.zenletor.data.model.FileItem
import java.util.Date
import kotlinx.coroutines.CompletableDeferred
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The transfer conflict dialog answers the waiting transfer with the choice and "apply to all". */
@RunWith(RobolectricTestRunner::class)
class TransferConflictDialogTest {
    @get:Rule val compose = createEmptyComposeRule()

    private fun show(): ConflictRequest {
        val request = ConflictRequest(
            TransferConflict(ConflictSource("report.txt", 2048, Date(5_000)), FileItem("report.txt", "/sdcard/report.txt", false, 10, Date(1_000))),
            CompletableDeferred(),
        )
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            if (!request.response.isCompleted) TransferConflictDialog(request) { request.response.complete(it) }
        }
        return request
    }

    @Test
    fun skipForAllAndReplaceForOne() {
        val skipAll = show()
        compose.onNodeWithText("“report.txt” already exists in the destination.").assertIsDisplayed()
        compose.onNodeWithText("New: 2.0 KB", substring = true).assertIsDisplayed()
        compose.onNode(isToggleable()).performClick()
        compose.onNodeWithText("Skip").performClick()
        compose.waitForIdle()
        assertEquals(ConflictResponse(FlowEventType.SKIP, true), skipAll.response.getCompleted())
    }

    @Test
    fun replaceAnswersForThisItemOnly() {
        val replace = show()
        compose.onNodeWithText("Replace").performClick()
        compose.waitForIdle()
        assertEquals(ConflictResponse(FlowEventType.REPLACE, false), replace.response.getCompleted())
    }
}
