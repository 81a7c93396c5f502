/*
 * Collects unrelated platform and library helpers: an abstract font-loading base whose subclasses
 * supply typeface factories and future-related callbacks, plus a companion of static utilities for
 * tracing, arrays and lists, quoting, scaling, emoji-font discovery, stream copying, directory
 * deletion and a few Compose UI pieces. The companion's only shared state is the reflective trace
 * handle and tag value, which isTraceEnabled fills on first use below API 29 and reuses
 * afterwards. rememberAudioToneAction must be called during composition; the action it returns is
 * what audioToneMenuItems is meant to receive as onChoose, so a menu choice can pass through the
 * write-settings permission flow before installation.
 */
package app.compat

import android.app.Notification
import android.app.Service
import android.content.ActivityNotFoundException
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.content.pm.ResolveInfo
import android.content.res.Resources
import android.graphics.Typeface
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Parcelable
import android.os.Process
import android.os.Trace
import android.provider.Settings
import android.util.Log
import androidx.activity.BackEventCompat
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Sort
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.activity.compose.PredictiveBackHandler
import com.zenletor.app.MainActivity
import com.zenletor.data.model.FileItem
import com.zenletor.data.model.SortBy
import com.zenletor.data.model.SortOrder
import androidx.emoji2.text.FontRequestEmojiCompatConfig as FontRequestConfig
import androidx.emoji2.text.DefaultEmojiCompatConfig.DefaultEmojiCompatConfigHelper_API28 as SignatureHelperApi28
import androidx.emoji2.text.DefaultEmojiCompatConfig.DefaultEmojiCompatConfigHelper as SignatureHelper
import androidx.core.provider.FontsContractCompat.FontInfo as ProviderFontInfo
import androidx.core.provider.FontRequest as ProviderFontRequest
import androidx.core.content.res.FontResourcesParserCompat.FontFamilyFilesResourceEntry as FontFamilyFilesEntry
import androidx.concurrent.futures.AbstractResolvableFuture
import coil.ImageLoader.Builder as ImageLoaderBuilder
import kotlinx.coroutines.flow.Flow
import okio.FileSystem
import okio.Path
import androidx.core.util.Preconditions as Checks
import androidx.core.app.ServiceCompat
import coil.size.Scale as ScaleMode
import androidx.tracing.Trace as TraceApi29Helper
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.OutputStream
import java.io.Serializable
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.concurrent.ConcurrentHashMap

// AbstractResolvableFuture's Waiter and Listener are package-private in concurrent-futures.
private typealias PendingFuture = AbstractResolvableFuture<*>
/**
 * Both aliases widen to Any, so in the callbacks below PendingFuture is the only parameter type
 * the compiler checks.
 */
private typealias FutureWaiter = Any
private typealias FutureListener = Any

/**
 * Subclasses must implement the two typeface factories and the five callbacks; every helper in the
 * companion is static and needs no instance.
 */
abstract class CompatHelpers {
    constructor() {
        ConcurrentHashMap<Any, Any>()
    }

    constructor(@Suppress("UNUSED_PARAMETER") variant: Int)

    abstract fun createFromResources(context: Context, fontFamilyFilesResourceEntry: FontFamilyFilesEntry, resources: Resources): Typeface?
    abstract fun createFromFontInfo(context: Context, fonts: Array<out ProviderFontInfo>): Typeface?
    open fun createFromFontInfoWithFallback(context: Context, entries: List<*>): Typeface? {
        // The default always throws, so only subclasses that override this may have it called on
        // them.
        throw IllegalStateException("createFromFontInfoWithFallback must only be called on API 29+")
    }
    /**
     * Loads a typeface by copying a raw resource into the temporary file from createTempFontFile
     * and reading it back by path; a null temp file, a failed copy or a RuntimeException all yield
     * null.
     */
    open fun createFromResourceFile(context: Context, resources: Resources, id: Int, inputPfd: String): Typeface? {
        val tmpDir = createTempFontFile(context) ?: return null
        return try {
            if (copyRawResource(tmpDir, resources, id)) {
                Typeface.createFromFile(tmpDir.path)
            } else {
                null
            }
        } catch (e: RuntimeException) {
            null
        } finally {
            // Runs on success, failure and exception alike, after createFromFile has returned, so
            // the temporary file is removed in every case once it exists.
            tmpDir.delete()
        }
    }

    /**
     * Scores each font as twice the distance from weight 400, plus one when italic differs from
     * upright, and keeps the lowest; weight 300 upright scores 200 and weight 500 italic scores
     * 201, so 300 wins. An empty array gives null.
     */
    fun selectBestWeight(fonts: Array<out ProviderFontInfo>): ProviderFontInfo? {
        var targetWeight = 400
        var targetItalic = false
        var bestFont: ProviderFontInfo? = null
        var bestScore = Integer.MAX_VALUE
        for (font in fonts) {
            // Doubling the weight gap means any weight difference costs at least 2, so it always
            // outweighs the single point for an italic mismatch.
            var score = 2 * Math.abs(font.weight - targetWeight)
            if (font.isItalic != targetItalic) {
                score++
            }
            // The strict comparison keeps the earlier font on a tie, so array order decides
            // between equal scores.
            if (bestFont == null || bestScore > score) {
                bestFont = font
                bestScore = score
            }
        }
        return bestFont
    }

    abstract fun onFontEntryAdded(hKey: PendingFuture?, hEntry: FutureListener): Boolean

    abstract fun onFontEntryUpdated(hKey: PendingFuture?, oldEntries: Any?, newEntries: Any): Boolean

    abstract fun onFontEntryRemoved(hKey: PendingFuture?, oldEntries: FutureWaiter?, newEntries: FutureWaiter): Boolean

    abstract fun onFontRequestDone(hKey: FutureWaiter?, keyThreadId: Thread?)

    abstract fun onFontsChanged(hKey1: FutureWaiter?, hKey2: FutureWaiter?)

    companion object {
        // Cached reflective handle to Trace.isTagEnabled, used only below API 29; null means the
        // lookup has not yet succeeded.
        @JvmField
        var isTagEnabledMethod: Method? = null
        // Holds the reflected TRACE_TAG_APP value; it is assigned before isTagEnabledMethod, so on
        // the same thread a non-null method implies this is set.
        @JvmField
        var traceTagApp: Long = 0L

        // Wraps the value in single quotes and turns each embedded quote into the sequence quote,
        // backslash, quote, quote, which closes, escapes and reopens; it's becomes 'it'\''s'. A
        // NUL character raises IllegalArgumentException through require.
        @JvmStatic
        fun shellQuote(value: String): String {
            require(!value.contains('\u0000')) {
                "A path cannot contain NUL"
            }
            return "'${value.replace("'", "'\\''")}'"
        }


        @JvmStatic
        fun beginTraceSection(msg: String) {
            // Trace section names are limited to 127 characters, so a 200-character message is cut
            // to its first 127 before being passed on.
            Trace.beginSection(if (msg.length > 127) msg.substring(0, 127) else msg)
        }

        // From API 29 the androidx tracing call answers directly; earlier levels reflect the field
        // and method once, cache them, and invoke isTagEnabled with the app tag on each call.
        @JvmStatic
        fun isTraceEnabled(): Boolean {
            return if (Build.VERSION.SDK_INT >= 29) {
                TraceApi29Helper.isEnabled()
            } else {
                try {
                    if (isTagEnabledMethod == null) {
                        traceTagApp =
                            Trace::class.java.getField("TRACE_TAG_APP").getLong(null)
                        isTagEnabledMethod = Trace::class.java.getMethod("isTagEnabled", java.lang.Long.TYPE)
                    }
                    isTagEnabledMethod!!.invoke(null, traceTagApp) as Boolean
                } catch (e: Exception) {
                    // An exception thrown inside isTagEnabled itself is unwrapped and rethrown,
                    // wrapped in RuntimeException if checked; only lookup or access failures are
                    // logged and reported as false.
                    if (e is InvocationTargetException) {
                        val cause = e.cause
                        if (cause is RuntimeException) {
                            throw cause
                        } else {
                            throw RuntimeException(cause)
                        }
                    } else {
                        Log.v("Trace", "Unable to call isTagEnabled via reflection", e)
                    }
                    false
                }
            }
        }

        // The block runs lazily, advancing only as far as the next yield each time the iterator is
        // stepped.
        @JvmStatic
        fun newLazyState(block: suspend SequenceScope<Any?>.() -> Unit): Iterator<Any?> {
            return iterator(block)
        }

        @JvmStatic
        fun <T> createLazy(mode: LazyThreadSafetyMode, initializer: () -> T): Lazy<T> {
            // Each mode gets its own holder.
            return lazy(mode, initializer)
        }

        @JvmStatic
        fun <T> createSynchronizedLazy(initializer: () -> T): Lazy<T> {
            // The single-argument lazy uses the synchronized mode, so the initializer runs at most
            // once even with concurrent readers.
            return lazy(initializer)
        }

        // For table users and type INSERT this returns
        // `room_table_modification_trigger_users_INSERT`, the backticks quoting the whole name as
        // one SQL identifier.
        @JvmStatic
        fun roomTriggerName(tableName: String, triggerType: String): String {
            val triggerName =
                "room_table_modification_trigger_$tableName" + "_" + triggerType
            return "`$triggerName`"
        }

        // Maps a single power-of-two flag from 1 to 256 onto its bit position 0 to 8, so 32 gives
        // 5; zero, combined flags such as 3 and anything above 256 throw.
        @JvmStatic
        fun flagToIndex(flag: Int): Int {
            when (flag) {
                1 -> return 0
                2 -> return 1
                4 -> return 2
                8 -> return 3
                16 -> return 4
                32 -> return 5
                64 -> return 6
                128 -> return 7
                256 -> return 8
            }
            throw IllegalArgumentException(
                "type needs to be >= FIRST and <= LAST, type=" + flag
            )
        }

        // True when the strings are equal, or when current is one balanced parenthesised group
        // whose trimmed inside equals iconName; "( home )" matches "home", while "(a)(b)" fails
        // and "((x))" matches "(x)", since only one layer is stripped. A null iconName never
        // matches.
        @JvmStatic
        fun matchesWrapped(current: String, iconName: String?): Boolean {
            if (current == iconName) return true
            if (current.isEmpty()) return false
            var level = 0
            var i = 0
            for (c in current) {
                // The post-increment tests the first character only, and i then counts characters
                // read, so a depth return to zero before the last character means the outer group
                // closed early.
                if (i++ == 0 && c != '(') return false
                if (c == '(') level++ else if (c == ')' && --level == 0 && i != current.length) return false
            }
            // Unbalanced input such as "(a" ends with depth 1 and is rejected here.
            if (level != 0) return false
            return current.substring(1, current.length - 1).trim() == iconName
        }

        @JvmStatic
        fun computeScale(
            sourceWidth: Int,
            sourceHeight: Int,
            targetWidth: Int,
            targetHeight: Int,
            mode: ScaleMode,
        ): Double {
            // The ratios are computed in Double, so a zero source dimension gives Infinity or NaN
            // instead of throwing.
            val widthRatio = targetWidth.toDouble() / sourceWidth
            val heightRatio = targetHeight.toDouble() / sourceHeight
            return when (mode) {
                // FIT takes the smaller ratio so the whole source fits; 200x100 into 100x100 gives
                // min(0.5, 1.0) = 0.5, while FILL takes 1.0 so the target is covered.
                ScaleMode.FIT -> minOf(widthRatio, heightRatio)
                ScaleMode.FILL -> maxOf(widthRatio, heightRatio)
            }
        }

        // Last element reached when stepping from x towards y by step.
        @JvmStatic
        fun alignToStep(x: Int, y: Int, step: Int): Int {
            // With step 3, x = 0 and y = 10: 10 mod 3 is 1, 0 mod 3 is 0, so y moves back by 1 to
            // 9, the last of 0, 3, 6, 9; mod stays non-negative, so negative x works too.
            if (step > 0) {
                if (x < y) return y - (y.mod(step) - x.mod(step)).mod(step)
            } else if (step < 0) {
                if (x > y) return y + (x.mod(-step) - y.mod(-step)).mod(-step)
            } else throw IllegalArgumentException("Step is zero.")
            // When the progression is empty, x not before y in the step's direction, y comes back
            // unchanged.
            return y
        }

        @JvmStatic
        fun clearAt(index: Int, array: Array<Any?>) {
            // An index past the end is ignored, but a negative index still throws.
            if (index < array.size) array[index] = null
        }

        @JvmStatic
        fun fillNulls(
            array: Array<Any?>,
            arrayFromIndex: Int,
            arrayToIndex: Int,
        ) {
            // Clears the half-open range [arrayFromIndex, arrayToIndex); an empty or reversed
            // range does nothing, and indices outside the array throw.
            var i = arrayFromIndex
            while (i < arrayToIndex) {
                array[i] = null
                i++
            }
        }

        @JvmStatic
        fun <T> singletonListOf(element: T): List<T> {
            // The returned list is immutable and has size one; mutating it throws
            // UnsupportedOperationException.
            return java.util.Collections.singletonList(element)
        }

        // Closes like Kotlin's use block: with no cause a close failure propagates, otherwise it
        // is attached to cause as suppressed and cause is left for the caller to throw.
        @JvmStatic
        fun closeFinally(closeable: AutoCloseable?, cause: Throwable?) {
            if (closeable != null) {
                if (cause == null) {
                    closeable.close()
                } else {
                    try {
                        closeable.close()
                    } catch (closeException: Throwable) {
                        cause.addSuppressed(closeException)
                    }
                }
            }
        }

        @JvmStatic
        fun startForegroundCompat(
            service: Service,
            id: Int,
            notification: Notification,
            serviceInfoType: Int,
        ) {
            // API 29 and above pass the service type through ServiceCompat; earlier levels call
            // the two-argument platform method, so the type is dropped there.
            if (Build.VERSION.SDK_INT >= 34) {
                ServiceCompat.startForeground(service, id, notification, serviceInfoType)
            } else if (Build.VERSION.SDK_INT >= 29) {
                ServiceCompat.startForeground(service, id, notification, serviceInfoType)
            } else {
                service.startForeground(id, notification)
            }
        }

        @JvmStatic
        fun rangeEquals(
            array: Array<Any?>,
            rangeOffset: Int,
            rangeSize: Int,
            check: List<Any?>,
        ): Boolean {
            // A size mismatch returns false before the array is read; elements are then compared
            // with equals, so two nulls match.
            if (rangeSize != check.size) return false
            for (i in 0 until rangeSize) {
                if (array[rangeOffset + i] != check[i]) return false
            }
            return true
        }

        // Formats the slice like a collection's toString, so a null then "a" gives "[null, a]"; an
        // element that is the collection itself prints as "(this Collection)", so a self-reference
        // does not recurse.
        @JvmStatic
        fun contentToString(
            array: Array<Any?>,
            offset: Int,
            length: Int,
            collection: Collection<Any?>?,
        ): String = buildString(3 * length + 2) {
            append("[")
            for (i in 0 until length) {
                if (i > 0) append(", ")
                val element = array[offset + i]
                if (element === collection) append("(this Collection)") else append(element)
            }
            append("]")
        }

        @JvmStatic
        fun newListBuilder(): MutableList<Any?> = ArrayList(10)

        @JvmStatic
        fun buildCollection(list: List<Any?>): List<Any?> {
            // kotlin's list builder is internal; its public form is buildList, a read-only copy.
            return list.toList()
        }

        @JvmStatic
        fun defaultEmojiConfig(context: Context): FontRequestConfig? {
            // From API 28 the API28 helper variant is used to read package signatures; older
            // levels use the base helper.
            val metadataRepoLoader: SignatureHelper = if (Build.VERSION.SDK_INT >= 28) {
                SignatureHelperApi28()
            } else {
                SignatureHelper()
            }
            val info = getProviderInfo(context, metadataRepoLoader) ?: return null
            return FontRequestConfig(context, info)
        }

        // Queries content providers for the emoji font action and takes the first one whose
        // application has bit 1 set, ApplicationInfo.FLAG_SYSTEM; with no such provider the result
        // is null.
        private fun getProviderInfo(
            context: Context,
            loader: SignatureHelper,
        ): ProviderFontRequest? {
            val packageManager = context.packageManager
            Checks.checkNotNull(
                packageManager,
                "Package manager required to locate emoji font provider",
            )
            val intent = Intent("androidx.content.action.LOAD_EMOJI_FONT")
            val resolveInfos = packageManager.queryIntentContentProviders(intent, 0)
            var providerInfo: ProviderInfo? = null
            val iterator: Iterator<ResolveInfo> = resolveInfos.iterator()
            while (iterator.hasNext()) {
                val resolveInfo = iterator.next()
                // Results with no providerInfo are skipped, not treated as a failure.
                val current = resolveInfo.providerInfo ?: continue
                val applicationInfo = current.applicationInfo
                if (applicationInfo != null && applicationInfo.flags and 1 == 1) {
                    providerInfo = current
                    break
                }
            }
            if (providerInfo != null) {
                try {
                    val authority = providerInfo.authority
                    val packageName = providerInfo.packageName
                    // If the package disappears between the query and this lookup,
                    // NameNotFoundException is logged as a terrible failure and null is returned.
                    val signatures = loader.getSigningSignatures(packageManager, packageName)
                    return ProviderFontRequest(
                        authority,
                        packageName,
                        "emojicompat-emoji-font",
                        listOf(signatures.map { it.toByteArray() })
                    )
                } catch (e: PackageManager.NameNotFoundException) {
                    Log.wtf("emoji2.text.DefaultEmojiConfig", e)
                    return null
                }
            }
            return null
        }

        @JvmStatic
        @Composable
        fun fileSortMenu(
            sortBy: SortBy,
            sortOrder: SortOrder,
            onSortByChange: (SortBy) -> Unit,
            onSortOrderChange: (SortOrder) -> Unit
        ) {
            // The open state is remembered but not saveable, so the menu closes after a
            // configuration change.
            var showSortMenu by remember { mutableStateOf(false) }

            Box {
                IconButton(onClick = { showSortMenu = true }) {
                    Icon(
                        Icons.AutoMirrored.Filled.Sort,
                        contentDescription = "Sort"
                    )
                }

                DropdownMenu(
                    expanded   = showSortMenu,
                    onDismissRequest = { showSortMenu = false }
                ) {
                    // Each of the six items sets the sort key first, then the order, then closes
                    // the menu; together they cover the three keys in both directions.
                    DropdownMenuItem(
                        text        = { Text("Name A-Z") },
                        onClick = {
                            onSortByChange(SortBy.NAME)
                            onSortOrderChange(SortOrder.ASCENDING)
                            showSortMenu = false
                        }
                    )
                    DropdownMenuItem(
                        text        = { Text("Name Z-A") },
                        onClick = {
                            onSortByChange(SortBy.NAME)
                            onSortOrderChange(SortOrder.DESCENDING)
                            showSortMenu = false
                        }
                    )
                    DropdownMenuItem(
                        text        = { Text("Size (largest first)") },
                        onClick = {
                            onSortByChange(SortBy.SIZE)
                            onSortOrderChange(SortOrder.DESCENDING)
                            showSortMenu = false
                        }
                    )
                    DropdownMenuItem(
                        text        = { Text("Size (smallest first)") },
                        onClick = {
                            onSortByChange(SortBy.SIZE)
                            onSortOrderChange(SortOrder.ASCENDING)
                            showSortMenu = false
                        }
                    )
                    DropdownMenuItem(
                        text        = { Text("Date (newest first)") },
                        onClick = {
                            onSortByChange(SortBy.DATE)
                            onSortOrderChange(SortOrder.DESCENDING)
                            showSortMenu = false
                        }
                    )
                    DropdownMenuItem(
                        text        = { Text("Date (oldest first)") },
                        onClick = {
                            onSortByChange(SortBy.DATE)
                            onSortOrderChange(SortOrder.ASCENDING)
                            showSortMenu = false
                        }
                    )
                }
            }
        }

        @JvmStatic
        @Composable
        fun backHandler(enabled: Boolean, onBack: suspend (Flow<BackEventCompat>) -> Unit) {
            // The callback registration of activity-compose is internal; its public form does the same.
            PredictiveBackHandler(enabled, onBack)
        }

        @JvmStatic
        fun toLongArray(serializable: Serializable?): LongArray? {
            // A LongArray is returned as the same instance, an IntArray is widened into a new
            // array, and anything else, null included, gives null.
            return when (serializable) {
                is LongArray -> serializable
                is IntArray -> LongArray(serializable.size) { serializable[it].toLong() }
                else -> null
            }
        }

        @JvmStatic
        fun createImageLoader(context: Context): ImageLoaderBuilder = ImageLoaderBuilder(context)

        // Copies until read reports end of stream and returns the total bytes written; neither
        // stream is flushed or closed here.
        @JvmStatic
        fun copyStream(`in`: FileInputStream, out: OutputStream, bufferSize: Int): Long {
            var nread: Int = 0
            var size: Long = 0

            val buf = ByteArray(bufferSize)
            nread = `in`.read(buf)
            while (nread >= 0) {
                out.write(buf, 0, nread)
                size += nread
                nread = `in`.read(buf)
            }
            return size
        }

        @JvmStatic
        @Composable
        fun rememberAudioToneAction(
            onInstall: (FileItem, Int) -> Unit,
            onPermissionDenied: () -> Unit,
        ): (FileItem, Int) -> Unit {
            // Returns an action that installs at once when WRITE_SETTINGS is already granted;
            // otherwise it saves the choice, opens the system screen for this package, and
            // finishes or reports denial when that screen returns.
            val context = LocalContext.current
            val pendingTone = rememberSaveable { mutableStateOf<Pair<FileItem, Int>?>(null) }
            val launcher = rememberLauncherForActivityResult(
                ActivityResultContracts.StartActivityForResult()
            ) {
                // The result code is ignored and permission is re-read, and a result with no saved
                // choice does nothing.
                val pending = pendingTone.value ?: return@rememberLauncherForActivityResult
                // The choice is cleared before acting so a repeated result cannot install it
                // twice.
                pendingTone.value = null
                if (Settings.System.canWrite(context)) {
                    onInstall(pending.first, pending.second)
                } else onPermissionDenied()
            }
            return { item, type ->
                if (Settings.System.canWrite(context)) {
                    onInstall(item, type)
                } else {
                    // Saved before launching so the result callback can find it, including after
                    // recreation, since the state is saveable.
                    pendingTone.value = item to type
                    try {
                        launcher.launch(
                            Intent(
                                Settings.ACTION_MANAGE_WRITE_SETTINGS,
                                Uri.parse("package:" + context.packageName)
                            )
                        )
                    } catch (e: ActivityNotFoundException) {
                        // When no activity handles the settings intent, the saved choice is
                        // dropped and denial is reported right away.
                        pendingTone.value = null
                        onPermissionDenied()
                    }
                }
            }
        }

        @JvmStatic
        @Composable
        fun audioToneMenuItems(
            file: FileItem,
            onChoose: (FileItem, Int) -> Unit
        ) {
            // Each item passes a RingtoneManager type constant, the Int that the action from
            // rememberAudioToneAction takes as its second argument.
            DropdownMenuItem(
                text = { Text("Use as ringtone") },
                onClick = { onChoose(file, RingtoneManager.TYPE_RINGTONE) }
            )
            DropdownMenuItem(
                text = { Text("Use as alarm sound") },
                onClick = { onChoose(file, RingtoneManager.TYPE_ALARM) }
            )
        }

        @JvmStatic
        fun createViewModel(modelClass: Class<*>): ViewModel {
            return try {
                // Only a no-argument constructor is used; a private one fails with
                // IllegalAccessException and is wrapped, while exceptions thrown by the
                // constructor itself and a class that is not a ViewModel are not caught here.
                modelClass.getDeclaredConstructor().newInstance() as ViewModel
            } catch (e: NoSuchMethodException) {
                throw RuntimeException("Cannot create an instance of $modelClass", e)
            } catch (e: InstantiationException) {
                throw RuntimeException("Cannot create an instance of $modelClass", e)
            } catch (e: IllegalAccessException) {
                throw RuntimeException("Cannot create an instance of $modelClass", e)
            }
        }

        // Deletes everything below the directory; the first failure is rethrown after trying all children.
        @JvmStatic
        fun deleteContents(fileSystem: FileSystem, directory: Path) {
            // A missing directory counts as already empty and returns quietly; the directory
            // itself is never deleted, only what it contains.
            val children = try {
                fileSystem.list(directory)
            } catch (e: FileNotFoundException) {
                return
            }
            var exception: IOException? = null
            for (child in children) {
                try {
                    // Subdirectories are emptied first because a directory must be empty before
                    // delete can remove it; if the recursive call throws, that subdirectory is not
                    // deleted, but its siblings are still processed.
                    if (fileSystem.metadata(child).isDirectory) {
                        deleteContents(fileSystem, child)
                    }
                    fileSystem.delete(child)
                } catch (e: IOException) {
                    if (exception == null) {
                        exception = e
                    }
                }
            }
            if (exception != null) {
                throw exception
            }
        }
    }

}
