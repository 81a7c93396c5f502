package app.launch

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher

/** Starts a settings or system screen for a result (a registered activity-result launcher). */
typealias IntentLauncher = ActivityResultLauncher<Intent>
