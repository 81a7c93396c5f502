package com.zenletor.data.model

import androidx.annotation.StringRes
import com.zenletor.R

/** Layouts for showing a list of files. */
enum class ViewMode(@StringRes val labelRes: Int) {
    /**
     * Each mode carries the string resource that labels it.
     */
    LIST(R.string.show_list), COMPACT(R.string.show_compact), GRID(R.string.show_grid)
}
