package com.zenletor.data.model

import androidx.annotation.StringRes
import com.zenletor.R

/** The blocks of the home screen, in their default order. */
enum class HomeSection(@StringRes val labelRes: Int) {
    STORAGE(R.string.home_section_storage),
    ACTIVE_SESSIONS(R.string.home_section_active_sessions),
    QUICK_ACCESS(R.string.home_section_quick_access),
    REMOTE_CONNECTIONS(R.string.home_section_remote_connections),
    BOOKMARKS(R.string.home_section_bookmarks),
    FOLDERS(R.string.home_section_folders),
}
