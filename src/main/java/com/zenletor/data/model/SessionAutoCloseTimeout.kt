package com.zenletor.data.model

import androidx.annotation.StringRes
import com.zenletor.R

/** How long remote sessions may stay idle in the background before they are closed. */
enum class SessionAutoCloseTimeout(val durationMillis: Long, @StringRes val labelRes: Int) {
    FIVE_MINUTES(5 * 60_000L, R.string.session_timeout_5_minutes),
    FIFTEEN_MINUTES(15 * 60_000L, R.string.session_timeout_15_minutes),
    THIRTY_MINUTES(30 * 60_000L, R.string.session_timeout_30_minutes),
    ONE_HOUR(60 * 60_000L, R.string.session_timeout_1_hour);

    companion object {
        /** The stored name, or [FIFTEEN_MINUTES] when it is missing or unknown. */
        fun fromName(name: String?): SessionAutoCloseTimeout =
            entries.firstOrNull { it.name == name } ?: FIFTEEN_MINUTES
    }
}
