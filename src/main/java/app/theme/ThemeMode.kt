package app.theme

import androidx.annotation.StringRes
import com.zenletor.R

/** The app's colour theme; SYSTEM follows the device's dark-mode setting. Stored by name. */
enum class ThemeMode(@StringRes val labelRes: Int) {
    SYSTEM(R.string.theme_system),
    LIGHT(R.string.theme_light),
    DARK(R.string.theme_dark),
}
