/*
 * Holds Compose-observable state for storage access, a folder shortcut path, a new-intent counter
 * and shared file URIs, and fills it from saved state or the incoming intent before setting the UI
 * content built from LabelLambda. onStop stamps the stop time and the current session ids onto the
 * application-scoped BrowserViewModel, and onResume consumes that snapshot to keep, close or defer
 * closing those sessions. Storage access is rechecked on create and on every resume. Requests for
 * it go either to the all-files-access settings screen or to a runtime permission prompt, with
 * results routed to PermissionCallback.
 */
package com.zenletor.app

import com.zenletor.R
import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.SystemClock
import android.provider.Settings
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.core.content.ContextCompat
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import app.browse.BrowserViewModel
import browse.CloseDecision
import app.browse.RunningTransfer
import app.dispatch.LabelLambda
import app.dispatch.PermissionCallback
import app.compat.resolveSharedUris

class MainActivity : ComponentActivity() {

    // ── State ──────────────────────────────────────────────────────────────────

    val storageGranted = mutableStateOf(false)
    val folderShortcut = mutableStateOf<String?>(null)
    /**
     * Bumped on every onNewIntent, whatever the action, so observers see a change even when the
     * shortcut and shared files stay the same.
     */
    val intentCounter = mutableLongStateOf(0L)
    val sharedFiles = mutableStateOf<List<Uri>>(emptyList())

    /**
     * The result callback only returns the granted flag and stores nothing.
     */
    val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission(),
        { granted -> granted }
    )

    /**
     * Launchers must be registered during construction, before the activity reaches STARTED, which
     * is why these are field initializers; the second argument separates the two
     * PermissionCallback cases.
     */
    val storagePermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(),
        PermissionCallback(this, 0)::onResult
    )
    val manageFilesLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        PermissionCallback(this, 1)::onResult
    )

    // ── Lifecycle ─────────────────────────────────────────────────────────────

    override fun onCreate(savedInstanceState: Bundle?) {
        // The splash screen library requires this before super.onCreate.
        installSplashScreen()
        super.onCreate(savedInstanceState)

        // Set up edge-to-edge system bars
        enableEdgeToEdge()

        // Check permissions
        storageGranted.value = if (Build.VERSION.SDK_INT >= 30) {
            // On API 30 and above, storage access means all-files access; below that, the read
            // permission alone counts.
            Environment.isExternalStorageManager()
        } else {
            ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        }

        // Restore shared files from saved state or resolve from intent
        val bundle = savedInstanceState
        // After recreation the saved list wins, so the intent is not resolved again; a missing key
        // yields an empty list through orEmpty.
        val savedUris = if (bundle != null) {
            bundle.getStringArrayList("shared_files")?.map { Uri.parse(it) }.orEmpty()
        } else {
            try {
                // Any exception from resolving shows a toast and falls back to an empty list.
                resolveSharedUris(this, intent)
            } catch (ex: Exception) {
                Toast.makeText(this, R.string.shared_files_unreadable, Toast.LENGTH_LONG).show()
                emptyList()
            }
        }
        sharedFiles.value = savedUris

        // Restore folder shortcut from saved state or intent
        val bundle2 = savedInstanceState
        // onSaveInstanceState always writes this key, even with a null value, so after recreation
        // a cleared shortcut stays null and the intent extra is not used.
        val shortcutPath = if (bundle2 != null && bundle2.containsKey("folder_shortcut")) {
            bundle2.getString("folder_shortcut")
        } else if (intent.action == "com.zenletor.action.OPEN_FOLDER") {
            intent.getStringExtra("folder_path")
        } else {
            null
        }
        setFolderShortcut(shortcutPath)

        // Set Compose content, reusing an existing ComposeView if there is one
        @Suppress("UNCHECKED_CAST")
        val content = composableLambdaInstance(-276438338, true, LabelLambda(this, 2)) as (@Composable () -> Unit)
        // The content lambda comes from LabelLambda with index 2, wrapped by
        // composableLambdaInstance.
        setContent(content = content)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later reads of intent see this one, not the launch intent.
        setIntent(intent)
        // Any intent without the open-folder action clears the shortcut to null.
        if (intent.action == "com.zenletor.action.OPEN_FOLDER") {
            intent.getStringExtra("folder_path")
        } else {
            null
        }.let { setFolderShortcut(it) }
        val action = intent.action
        intentCounter.longValue = intentCounter.longValue + 1L
        // Shared files are replaced only for send actions; other intents leave the previous list.
        if (action == Intent.ACTION_SEND || action == Intent.ACTION_SEND_MULTIPLE) {
            val uris = try {
                resolveSharedUris(this, intent)
            } catch (ex: Exception) {
                Toast.makeText(this, R.string.shared_files_unreadable, Toast.LENGTH_LONG).show()
                emptyList()
            }
            sharedFiles.value = uris
        }
    }

    override fun onResume() {
        super.onResume()
        storageGranted.value = if (Build.VERSION.SDK_INT >= 30) {
            Environment.isExternalStorageManager()
        } else {
            ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        }
        val viewModel = obtainViewModel()
        val nowMs = SystemClock.elapsedRealtime()
        // Takes the ids snapshotted in onStop and clears them at once, so each stop is acted on at
        // most once.
        val sessionIds: Set<String> = viewModel.lastAction
        viewModel.lastAction = emptySet()
        val autoCloseEnabled = viewModel.autoCloseSessions.value
        val timeoutMs = viewModel.sessionAutoCloseTimeout.value.durationMillis
        val progressSnapshot = viewModel.operationProgress.value
        val anyTransferRunning = progressSnapshot is RunningTransfer
        val stoppedAt = viewModel.pendingCloseSince
        // Example: stopped at 10000 ms, resumed at 70000 ms, timeout 30000 ms gives an elapsed
        // time of 60000, which is not below the timeout, so the result is DEFER while a transfer
        // runs and CLOSE_NOW otherwise. A negative elapsed time keeps the sessions open, and so
        // does having no stop time recorded.
        val decision = when {
            stoppedAt != null -> {
                viewModel.pendingCloseSince = null
                when {
                    autoCloseEnabled -> {
                        val elapsedMs = nowMs - stoppedAt
                        if (elapsedMs < timeoutMs || elapsedMs < 0L) {
                            CloseDecision.KEEP_OPEN
                        } else if (anyTransferRunning) {
                            CloseDecision.DEFER_UNTIL_OPERATION_FINISHES
                        } else {
                            CloseDecision.CLOSE_NOW
                        }
                    }
                    else -> CloseDecision.KEEP_OPEN
                }
            }
            else -> CloseDecision.KEEP_OPEN
        }
        when (decision) {
            CloseDecision.KEEP_OPEN -> {} // no-op
            CloseDecision.CLOSE_NOW -> viewModel.closeSessions(sessionIds)
            CloseDecision.DEFER_UNTIL_OPERATION_FINISHES -> {
                // Deferred ids are unioned into the existing pending set, so duplicates collapse.
                viewModel.pendingSessions = viewModel.pendingSessions + sessionIds
            }
        }
    }

    /**
     * The keys match those read in onCreate; URIs are stored as strings and parsed back there.
     */
    override fun onSaveInstanceState(bundle: Bundle) {
        bundle.putString("folder_shortcut", folderShortcut.value)
        val sharedFilesStr = sharedFiles.value.map { it.toString() }
        val arrayList = ArrayList(sharedFilesStr)
        bundle.putStringArrayList("shared_files", arrayList)
        super.onSaveInstanceState(bundle)
    }

    override fun onStop() {
        val vm = obtainViewModel()
        val nowMs = SystemClock.elapsedRealtime()
        // elapsedRealtime keeps running during deep sleep, so onResume can compare stop and resume
        // times directly.
        vm.pendingCloseSince = nowMs
        val sessions = vm.sessionsFlow.value
        // Records every session open at stop time, so onResume can close those sessions even if
        // the list changes later.
        val ids = sessions.map { it.id }.toMutableSet()
        vm.lastAction = ids
        super.onStop()
    }

    // ── Helpers ──────────────────────────────────────────────────────────────

    fun setFolderShortcut(s: String?) {
        folderShortcut.value = s
    }

    /**
     * The store belongs to the application, not the activity, so every call and every recreated
     * activity gets the same BrowserViewModel instance.
     */
    fun obtainViewModel(): BrowserViewModel {
        // The factory is created once and cached by AndroidViewModelFactory for later calls.
        val factory = ViewModelProvider.AndroidViewModelFactory.getInstance(application as VoyagerApp)
        val app = application as VoyagerApp
        val owner: Any = app
        // The owner is the application, so its default extras are used only if it implements
        // HasDefaultViewModelProviderFactory.
        val extras: CreationExtras = if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelCreationExtras
        } else {
            CreationExtras.Empty
        }
        val store = app.viewModelStore
        val provider = ViewModelProvider.create(store, factory, extras)
        val modelClass = BrowserViewModel::class
        val qualifiedName = modelClass.qualifiedName
            ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        // The key uses the same default-key format as ViewModelProvider.get(class), so lookups by
        // class and by this key share one instance.
        return provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:$qualifiedName", modelClass)
    }

    // ── Permission ───────────────────────────────────────────────────────────

    fun requestStoragePermission() = requestAllFilesAccess(this)

    companion object {
        @JvmStatic
        fun requestAllFilesAccess(activity: MainActivity) {
            val launcher = activity.manageFilesLauncher
            // API 30 and above opens the per-package all-files screen; if that launch throws, it
            // falls back to the general all-files settings screen. Results from both go to
            // manageFilesLauncher.
            if (Build.VERSION.SDK_INT >= 30) {
                val intent = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
                intent.data = Uri.parse("package:" + activity.packageName)
                kotlin.runCatching { launcher.launch(intent) }
                    .onFailure {
                        launcher.launch(Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION))
                    }
            } else {
                // Below API 30, read and write are requested together, and the result goes to
                // PermissionCallback case 0.
                activity.storagePermissionLauncher.launch(
                    arrayOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                )
            }
        }
    }
}
