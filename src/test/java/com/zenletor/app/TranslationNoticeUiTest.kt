/*
 * Compose tests of home's translation notice. Each test prepares storage with access through
 * useStorageWithAccess, then launches MainActivity. Under the fr qualifier the notice appears, its
 * help button starts an activity for the French translation page, and dismissing stores that
 * page's URL through PreferencesManager, so a second launch shows no notice. Without the qualifier
 * the notice never appears. Waits poll conditions with waitInRealTime, and waitForHome makes an
 * absent notice meaningful by first waiting for the dismissed set to load.
 */
package com.zenletor.app

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.zenletor.R
import com.zenletor.data.local.PreferencesManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Home's translation notice: offered for a device language the app lacks, and kept away once dismissed. */
@RunWith(RobolectricTestRunner::class)
class TranslationNoticeUiTest {
    /**
     * The empty rule attaches to the activities that ActivityScenario launches in each test.
     */
    @get:Rule val compose = createEmptyComposeRule()
    /**
     * Each test's storage root is a new temporary folder.
     */
    @get:Rule val storage = TemporaryFolder()

    private val context: Context = ApplicationProvider.getApplicationContext()

    private fun text(res: Int) = context.getString(res)

    // AndroidViewModelFactory keeps the first test's Application in a static field; each test's
    // view model must use its own.
    @Before fun freshViewModelFactory() {
        // Every static field of the factory's own type is found among its declared fields, made
        // accessible and set to null (the null receiver is allowed because the field is static),
        // so the next lookup builds a factory with this test's Application.
        ViewModelProvider.AndroidViewModelFactory::class.java.declaredFields
            .filter { it.type == ViewModelProvider.AndroidViewModelFactory::class.java }
            .forEach { it.isAccessible = true; it.set(null, null) }
    }

    /**
     * onAllNodes gives an empty list when nothing matches, so absence yields false instead of an
     * assertion error.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /** Waits until home knows which notices were dismissed, so an absent notice means it is not offered. */
    private fun waitForHome(scenario: ActivityScenario<MainActivity>) {
        // Set on the main thread inside onActivity and read by the wait condition on the test
        // thread.
        var known = false
        compose.waitInRealTime {
            scenario.onActivity { known = it.obtainViewModel().dismissedTranslationNotices.value != null }
            // True only after the view model's dismissed set has loaded (non-null) and the storage
            // section is on screen.
            known && shown(text(R.string.home_section_storage))
        }
    }

    @Test @Config(qualifiers = "fr")
    fun noticeForAnUntranslatedLanguageStaysDismissedAfterRestart() {
        useStorageWithAccess(context, storage.root)
        // The page URL is the string resource formatted with the language code fr.
        val page = context.getString(R.string.translation_page_url, "fr")
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitInRealTime { shown(text(R.string.translation_notice_title)) }
            // Helping opens the French translation page.
            compose.onNodeWithText(text(R.string.cd_translate)).performClick()
            var opened: Intent? = null
            // Each nextStartedActivity call takes one intent off the shadow's queue, so the loop
            // keeps polling until the help click has started an activity.
            compose.waitInRealTime { opened = shadowOf(context as Application).nextStartedActivity; opened != null }
            // The started intent's data must be exactly the French translation page.
            assertEquals(page, opened!!.dataString)
            compose.onNodeWithText(text(R.string.translation_notice_dismiss)).performClick()
            compose.waitInRealTime { !shown(text(R.string.translation_notice_title)) }
        }
        // The dismissal is kept under the French translation page.
        assertEquals(setOf(page), runBlocking { PreferencesManager(context).dismissedTranslationNotices.first() })
        ActivityScenario.launch(MainActivity::class.java).use {
            waitForHome(it)
            compose.onNodeWithText(text(R.string.translation_notice_title)).assertDoesNotExist()
        }
    }

    /**
     * Without the fr qualifier the test runs under Robolectric's default locale.
     */
    @Test fun noNoticeInATranslatedLanguage() {
        useStorageWithAccess(context, storage.root)
        ActivityScenario.launch(MainActivity::class.java).use {
            waitForHome(it)
            compose.onNodeWithText(text(R.string.translation_notice_title)).assertDoesNotExist()
        }
    }
}
