/*
 * Keeps the app's display and behaviour settings in one Preferences DataStore and exposes each of
 * them as a flow. Every flow is built on the single `data` flow of the store. Writes go through
 * dataStore.edit. The home layout is stored as a comma-joined order of section keys plus a set of
 * hidden keys, and it is rebuilt by homeLayoutFromPreferences. The methods that change that layout
 * read the current value inside the same edit that writes it.
 */
package com.zenletor.data.local

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import app.theme.ThemeMode
import com.zenletor.data.model.CategorySort
import com.zenletor.data.model.HomeLayout
import com.zenletor.data.model.HomeSection
import com.zenletor.data.model.SearchBarMode
import com.zenletor.data.model.SessionAutoCloseTimeout
import com.zenletor.data.model.SortBy
import com.zenletor.data.model.SortOrder
import com.zenletor.data.model.ViewMode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf

/**
 * The delegate is declared at top level on Context, so every PreferencesManager shares one
 * DataStore for this file instead of opening a second store over it.
 */
private val Context.dataStore : DataStore<Preferences> by preferencesDataStore(name = "display_settings")

/**
 * The app's settings, kept across restarts in the "display_settings" DataStore. Each flow reads one
 * setting with its default; each setter writes it in one edit.
 */
class PreferencesManager(context: Context) {
    // Going through applicationContext ties the store to the application rather than to whatever
    // Activity or other Context the caller passed in.
    private val dataStore: DataStore<Preferences> = context.applicationContext.dataStore
    // This is the shared source flow that all the setting flows below wrap.
    private val data: Flow<Preferences> = dataStore.data

    // These names are the keys on disk, so renaming one leaves any value stored under the old name
    // unread.
    object Keys {
        val SHOW_HIDDEN = booleanPreferencesKey("show_hidden")
        val USE_TRASH = booleanPreferencesKey("use_trash")
        val CONFIRM_REMOTE_DOWNLOADS = booleanPreferencesKey("confirm_remote_downloads")
        val LIMITED_ACCESS_ACCEPTED = booleanPreferencesKey("limited_access_accepted")
        val AUTO_CLOSE_SESSIONS = booleanPreferencesKey("auto_close_sessions")
        val DUPLICATE_EXCLUSION_KEYWORDS = stringSetPreferencesKey("duplicate_exclusion_keywords")
        val DISMISSED_TRANSLATION_NOTICES = stringSetPreferencesKey("dismissed_translation_notices")
        val SORT_BY = stringPreferencesKey("sort_by")
        /**
         * Holds a SortOrder constant name, which PreferencesSortOrderCollector parses back with
         * SortOrder.valueOf.
         */
        val SORT_ORDER = stringPreferencesKey("sort_order")
        val THEME = stringPreferencesKey("theme")
        val VIEW_MODE = stringPreferencesKey("view_mode")
        val DEFAULT_PATH = stringPreferencesKey("default_path")
        val SESSION_AUTO_CLOSE_TIMEOUT = stringPreferencesKey("session_auto_close_timeout")
        val SEARCH_BAR_MODE = stringPreferencesKey("search_bar_mode")
        val CATEGORY_SORT_BY = stringPreferencesKey("category_sort_by")
        val CATEGORY_SORT_ORDER = stringPreferencesKey("category_sort_order")
        /**
         * The three custom colours are stored as Long values; setCustomColors receives all three
         * together.
         */
        val CUSTOM_PRIMARY = longPreferencesKey("custom_primary")
        val CUSTOM_BACKGROUND = longPreferencesKey("custom_background")
        val CUSTOM_SURFACE = longPreferencesKey("custom_surface")
        /** Section keys ([HomeLayout.sectionKey]) in display order, comma separated. */
        val HOME_SECTION_ORDER = stringPreferencesKey("home_section_order")
        /**
         * Holds section keys and is stored separately from the order string, so hiding a section
         * does not change its place in the order.
         */
        val HOME_HIDDEN_SECTIONS = stringSetPreferencesKey("home_hidden_sections")
    }

    val showHidden: Flow<Boolean> = PreferencesManagerSpecialMap2(data)
    val useTrash: Flow<Boolean> = PreferencesManagerSpecialMap3(data)
    val confirmRemoteDownloads: Flow<Boolean> = PreferencesManagerSpecialMap4(data)
    val duplicateExclusionKeywords: Flow<Set<String>> = PreferencesManagerSpecialMap5(data)
    val limitedAccessAccepted: Flow<Boolean> = PreferencesManagerSpecialMap6(data)
    val dismissedTranslationNotices: Flow<Set<String>> = PreferencesManagerSpecialMap7(data)
    val sortBy: Flow<SortBy> = PreferencesManagerSpecialMap8(data)
    val sortOrder: Flow<SortOrder> = PreferencesSortOrderFlow(data)
    val theme: Flow<ThemeMode> = ThemeModeFlow(data)
    val viewMode: Flow<ViewMode> = ViewModeFlow(data)
    val autoCloseSessions: Flow<Boolean> = PreferencesManagerSpecialInlinedMap13(data)
    val sessionAutoCloseTimeout: Flow<SessionAutoCloseTimeout> = PreferencesManagerSpecialInlinedMap14(data)
    val homeLayout: Flow<HomeLayout> = PreferencesManagerSpecialInlinedMap15(data, this)
    val searchBarMode: Flow<SearchBarMode> = PreferencesManagerSpecialInlinedMap16(data)
    val customPrimary: Flow<Long> = PreferencesManagerSpecialInlinedMap17(data)
    val customBackground: Flow<Long> = PreferencesManagerSpecialInlinedMap18(data)
    val customSurface: Flow<Long> = PreferencesManagerSpecialInlinedMap19(data)
    val categorySort: Flow<CategorySort> = CategorySortFlow(data, this)
    // Each collection of defaultPath starts a new collection of data and passes each Preferences
    // value to a DefaultPathFlowCollector that wraps the caller's collector.
    val defaultPath: Flow<String> = object : Flow<String> {
        override suspend fun collect(collector: FlowCollector<String>) = data.collect(DefaultPathFlowCollector(collector))
    }

    // dataStore.edit suspends until the change is written, and it commits the block's changes only
    // if the block returns without throwing.
    suspend fun setShowHidden(show: Boolean) { dataStore.edit { SetShowHiddenEdit(show)(it) } }
    suspend fun setUseTrash(useTrash: Boolean) { dataStore.edit { SetUseTrashEdit(useTrash)(it) } }
    suspend fun setSortBy(sortBy: SortBy) { dataStore.edit { SetSortByEdit(sortBy)(it) } }
    suspend fun setSortOrder(order: SortOrder) { dataStore.edit { SetSortOrderEdit(order)(it) } }
    suspend fun setTheme(theme: ThemeMode) { dataStore.edit { SetThemeEdit(theme)(it) } }
    suspend fun setViewMode(mode: ViewMode) { dataStore.edit { SetViewModeEdit(mode)(it) } }
    suspend fun setConfirmRemoteDownloads(confirm: Boolean) { dataStore.edit { it.setConfirmRemoteDownloads(confirm) } }
    suspend fun setLimitedAccessAccepted(accepted: Boolean) { dataStore.edit { it.setLimitedAccessAccepted(accepted) } }
    suspend fun setAutoCloseSessions(enabled: Boolean) { dataStore.edit { it.setAutoCloseSessions(enabled) } }
    suspend fun setSessionAutoCloseTimeout(timeout: SessionAutoCloseTimeout) {
        dataStore.edit { it.setSessionAutoCloseTimeout(timeout) }
    }
    suspend fun setSearchBarMode(mode: SearchBarMode) { dataStore.edit { it.setSearchBarMode(mode) } }
    suspend fun setDuplicateExclusionKeywords(keywords: Set<String>) {
        dataStore.edit { it.setDuplicateExclusionKeywords(keywords) }
    }
    suspend fun setCategorySortBy(sortBy: SortBy) { dataStore.edit { it.setCategorySortBy(sortBy) } }
    suspend fun setCategorySortOrder(order: SortOrder) { dataStore.edit { it.setCategorySortOrder(order) } }
    suspend fun setDefaultPath(path: String) { dataStore.edit { it.setDefaultPath(path) } }
    // All three colours are written in a single edit, so a reader of data never sees one colour
    // updated without the other two.
    suspend fun setCustomColors(primary: Long, background: Long, surface: Long) {
        dataStore.edit { it.setCustomColors(primary, background, surface) }
    }
    suspend fun dismissTranslationNotice(key: String) { dataStore.edit { it.dismissTranslationNotice(key) } }

    /** The exclusion keywords stored now (or the defaults), read once. */
    suspend fun readDuplicateExclusionKeywords(): Set<String> {
        // Takes one snapshot of the current preferences instead of subscribing.
        val snapshot = data.first().readDuplicateExclusionKeywordsSnapshot()
        // Wraps the snapshot in a one-value flow so it passes through the same mapping as
        // duplicateExclusionKeywords, which means the one-shot read and the flow give the same
        // result for the same preferences.
        return PreferencesManagerSpecialMap5(flowOf(snapshot)).first()
    }

    /** Stored order (unknown names dropped, sections not stored appended in default order) and hidden set. */
    fun homeLayoutFromPreferences(preferences: Preferences): HomeLayout {
        // Maps each stored section key back to its HomeSection.
        val byKey = HomeSection.entries.associateBy(HomeLayout::sectionKey)
        // Pieces are trimmed, unknown keys are dropped and repeats are removed. For example,
        // "C,zz, C" gives [C].
        val stored = preferences[Keys.HOME_SECTION_ORDER].orEmpty().split(',').mapNotNull { byKey[it.trim()] }.distinct()
        // Sections missing from the stored order are appended by sectionOrder. With sections A, B
        // and C at sectionOrder 0, 1 and 2, a stored [C] becomes [C, A, B]. The result therefore
        // always contains every HomeSection exactly once.
        val order = stored + HomeSection.entries.filter { it !in stored }.sortedBy(HomeLayout::sectionOrder)
        // Hidden keys are matched as stored, without trimming, and unknown keys are dropped.
        val hidden = preferences[Keys.HOME_HIDDEN_SECTIONS].orEmpty().mapNotNull { byKey[it] }.toSet()
        return HomeLayout(order, hidden)
    }

    suspend fun setHomeLayout(layout: HomeLayout) {
        dataStore.edit { prefs ->
            prefs[Keys.HOME_SECTION_ORDER] = layout.sections.joinToString(",", transform = HomeLayout::sectionKey)
            prefs[Keys.HOME_HIDDEN_SECTIONS] = layout.hiddenSections.map(HomeLayout::sectionKey).toSet()
        }
    }

    suspend fun setHomeSectionVisible(section: HomeSection, visible: Boolean) {
        dataStore.edit { prefs ->
            val hidden = homeLayoutFromPreferences(prefs).hiddenSections
            // Set plus and minus leave the set unchanged when the section is already hidden, or
            // when it is already visible.
            prefs[Keys.HOME_HIDDEN_SECTIONS] = (if (visible) hidden - section else hidden + section)
                .map(HomeLayout::sectionKey).toSet()
        }
    }

    /**
     * Moves [section] by [offset] places (the home screen's arrows pass -1 and 1), staying within
     * the list.
     */
    suspend fun moveHomeSection(section: HomeSection, offset: Int) {
        dataStore.edit { prefs ->
            val order = homeLayoutFromPreferences(prefs).sections.toMutableList()
            // homeLayoutFromPreferences always includes every HomeSection, so from is always a
            // valid index here.
            val from = order.indexOf(section)
            order.removeAt(from)
            // The bounds are taken after the removal, so 0..size allows both ends of the list. For
            // example, in [A, B, C], moving C by 1 targets index 3, which is coerced to 2, leaving
            // the order unchanged; moving A by -1 is coerced to 0.
            order.add((from + offset).coerceIn(0, order.size), section)
            // Only the order is rewritten, so the hidden set is untouched.
            prefs[Keys.HOME_SECTION_ORDER] = order.joinToString(",", transform = HomeLayout::sectionKey)
        }
    }
}
