/*
 * Checks that settings written by one PreferencesManager are read back by a new one on the same
 * context, so stored values rather than in-memory state are compared. It also checks home section
 * ordering, where a move shifts a section by one place and hiding keeps its slot. Both tests run
 * in runBlocking, so each suspend setter completes before anything is read.
 */
package com.zenletor.data.local

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.theme.ThemeMode
import com.zenletor.data.model.CategorySort
import com.zenletor.data.model.HomeSection
import com.zenletor.data.model.SessionAutoCloseTimeout
import com.zenletor.data.model.SortBy
import com.zenletor.data.model.SortOrder
import com.zenletor.data.model.ViewMode
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PreferencesManagerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun settingsWrittenAreReadBackByANewManager() = runBlocking {
        val first = PreferencesManager(context)
        first.setSortBy(SortBy.DATE)
        first.setSortOrder(SortOrder.DESCENDING)
        first.setTheme(ThemeMode.DARK)
        first.setViewMode(ViewMode.GRID)
        first.setUseTrash(false)
        first.setSessionAutoCloseTimeout(SessionAutoCloseTimeout.ONE_HOUR)
        first.setCategorySortBy(SortBy.SIZE)
        // Keywords are trimmed and blanks dropped: " cache " becomes "cache", "" is removed, "tmp"
        // is kept, giving {cache, tmp}.
        first.setDuplicateExclusionKeywords(setOf(" cache ", "", "tmp"))

        val second = PreferencesManager(context)
        assertEquals(SortBy.DATE, second.sortBy.first())
        assertEquals(SortOrder.DESCENDING, second.sortOrder.first())
        assertEquals(ThemeMode.DARK, second.theme.first())
        assertEquals(ViewMode.GRID, second.viewMode.first())
        assertFalse(second.useTrash.first())
        assertEquals(SessionAutoCloseTimeout.ONE_HOUR, second.sessionAutoCloseTimeout.first())
        // Only the sort key was set, so the order stays ascending.
        assertEquals(CategorySort(SortBy.SIZE, SortOrder.ASCENDING), second.categorySort.first())
        assertEquals(setOf("cache", "tmp"), second.readDuplicateExclusionKeywords())
    }

    @Test
    fun homeSectionsMoveByOneAndHideWithoutLosingTheirPlace() = runBlocking {
        val prefs = PreferencesManager(context)
        // A delta of -1 moves a section one place toward the front of the order.
        prefs.moveHomeSection(HomeSection.BOOKMARKS, -1)
        prefs.moveHomeSection(HomeSection.STORAGE, -1)
        prefs.setHomeSectionVisible(HomeSection.QUICK_ACCESS, false)
        // Read through a new manager, so the layout comes from the store.
        val layout = PreferencesManager(context).homeLayout.first()
        assertEquals(
            listOf(HomeSection.STORAGE, HomeSection.ACTIVE_SESSIONS, HomeSection.BOOKMARKS, HomeSection.REMOTE_CONNECTIONS, HomeSection.FOLDERS),
            layout.visibleSections,
        )
        prefs.setHomeSectionVisible(HomeSection.QUICK_ACCESS, true)
        // The hidden section kept its slot between ACTIVE_SESSIONS and BOOKMARKS, so it reappears
        // at index 2.
        assertEquals(HomeSection.QUICK_ACCESS, prefs.homeLayout.first().visibleSections[2])
    }
}
