package com.zenletor.data.model

import androidx.annotation.StringRes
import com.zenletor.R

/** Where the browser shows its search field. */
enum class SearchBarMode(@StringRes val labelRes: Int) {
    TOP(R.string.search_bar_mode_top),
    BOTTOM(R.string.search_bar_mode_bottom),
    COMPACT(R.string.search_bar_mode_compact);

    companion object {
        /** The stored name, or [TOP] when it is missing or unknown. */
        fun fromName(name: String?): SearchBarMode = entries.firstOrNull { it.name == name } ?: TOP
    }
}
