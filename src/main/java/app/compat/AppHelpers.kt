/*
 * Top-level helpers for bitmap sizing, copying resources or streams into files, creating temporary
 * font files, reading SQLite schema rows, filling EditorInfo extras, coroutine and Result
 * plumbing, lifecycle waits, abort-signal checks for transfers, a Compose dialog host, and
 * building file-browser models (share requests, location lists, selection menus). Most functions
 * stand alone. copyRawResource hands its stream to copyStreamToFile, and both close through
 * closeQuietly. setInitialSurroundingText writes through setSurroundingText, and DialogHost
 * depends on PopulateVisibleList to keep its visible list in step with each entry's lifecycle.
 * linkCancellable and checkTransferCancelled both read AbortSignal.current, so they only react
 * when a signal is set for the calling context.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_TYPE_ARGUMENT")

package app.compat

import android.content.Context
import android.content.res.Resources
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.os.StrictMode
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.Log
import android.view.inputmethod.EditorInfo
import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveableStateHolder
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.compose.DialogNavigator
import androidx.navigation.compose.LocalOwnersProvider
import app.ui.screens.BrowserLocationsModel
import browser.BrowserMenuItem
import app.ui.screens.SelectionToolbarModel as BrowserSelection
import com.zenletor.data.model.Bookmark
import com.zenletor.data.model.FileItem
import com.zenletor.data.model.FileSource
import com.zenletor.data.model.RemoteConnection
import app.ui.components.DeleteChoiceDialogModel as DeleteRequest
import dbframework.DbRefHolder
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase as DbWrapper
import app.dedup.DuplicateGroup
import app.dedup.DuplicateRemovalResult
import duplicates.DuplicateRemover
import events.AppEvent
import files.ShareMode
import files.ShareRequest
import app.storage.StorageVolumeInfo
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.reflect.KClass
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import lifecycleutil.LifecycleStartObserver
import android.os.Parcelable as SavedParcel
import androidx.room.util.TableInfo.ForeignKeyWithSequence as ForeignKeyInfo
import androidx.room.util.TableInfo.Index as IndexInfo
import app.browse.BrowserSession as ConnectionInfo
import app.browse.ErrorMapper as PathNormalizer
import androidx.sqlite.db.SupportSQLiteDatabase as SqlDatabase
import sftp.KnownHostsRepository
import ssh.StoredHostKey
import app.cache.pending.AbortSignal
import app.cache.pending.HandleCloseable
import app.cache.pending.NoOpCloseable
import app.cache.pending.TrackedCloseable

/**
 * Declares callbacks for an error, an AppEvent, and changes to the enabled and active flags;
 * nothing in this file calls them.
 */
abstract class AppHelpers {
    abstract fun onError(error: Throwable)

    abstract fun onEvent(event: AppEvent)

    abstract fun setEnabled(enabled: Boolean)

    abstract fun setActive(active: Boolean)
}

/**
 * A recycled bitmap fails the check with IllegalStateException. Otherwise allocationByteCount is
 * preferred, since a reused buffer can be larger than the pixels need. If that call throws, the
 * size is estimated as pixels times bytes per pixel: a 100 x 50 RGB_565 bitmap gives 5000 * 2 =
 * 10000. A null config falls to the 4-byte default.
 */
fun getBitmapByteSize(bitmap: Bitmap): Int {
    check(!bitmap.isRecycled) { "Cannot obtain size for recycled bitmap: $bitmap [${bitmap.width} x ${bitmap.height}] + ${bitmap.config}" }
    return try {
        bitmap.allocationByteCount
    } catch (_: Exception) {
        val pixels = bitmap.width * bitmap.height
        val bytesPerPixel = when (bitmap.config) {
            Bitmap.Config.ALPHA_8 -> 1
            Bitmap.Config.RGB_565, Bitmap.Config.ARGB_4444 -> 2
            Bitmap.Config.RGBA_F16 -> 8
            else -> 4
        }
        pixels * bytesPerPixel
    }
}

/**
 * The finally block closes the resource stream even when the copy throws something other than
 * IOException. A missing resource id makes openRawResource throw, and that exception reaches the
 * caller.
 */
fun copyRawResource(targetFile: File, resources: Resources, resourceId: Int): Boolean {
    var inputStream: InputStream? = null
    try {
        inputStream = resources.openRawResource(resourceId)
        return copyStreamToFile(targetFile, inputStream)
    } finally {
        inputStream.closeQuietly()
    }
}

/**
 * The target is opened without append, so an existing file is truncated. The caller keeps
 * ownership of input, which is read until it returns -1 but never closed here. An IOException is
 * logged and turned into false.
 */
fun copyStreamToFile(targetFile: File, input: InputStream): Boolean {
    // Disk writes are allowed on this thread for the copy only; the finally block puts the old
    // StrictMode policy back on every exit path.
    val oldPolicy = StrictMode.allowThreadDiskWrites()
    var output: FileOutputStream? = null
    return try {
        output = FileOutputStream(targetFile, false)
        val buffer = ByteArray(1024)
        while (true) {
            val readLen = input.read(buffer)
            if (readLen != -1) {
                output.write(buffer, 0, readLen)
            } else {
                break
            }
        }
        true
    } catch (e: IOException) {
        Log.e("TypefaceCompatUtil", "Error copying resource contents to temp file: ${e.message}")
        false
    } finally {
        output.closeQuietly()
        StrictMode.setThreadPolicy(oldPolicy)
    }
}

/**
 * isSpaceChar also accepts Unicode space separators that isWhitespace rejects, such as the
 * no-break space U+00A0, so either test is enough.
 */
fun isBlankChar(char: Char): Boolean {
    return Character.isWhitespace(char) || Character.isSpaceChar(char)
}

/**
 * When the two values are equal, a is returned.
 */
fun maxDp(a: Dp, b: Dp): Dp {
    return if (a < b) b else a
}

/**
 * The process and thread ids in the prefix keep threads from racing for the same name. With pid
 * 1234 and tid 5678, the first candidate is ".font1234-5678-0". createNewFile succeeds only for a
 * file that did not exist, so taken names and IOExceptions both move on to the next of the 100
 * suffixes. The result is null if there is no cache directory or every suffix fails.
 */
fun createTempFontFile(context: Context): File? {
    val cacheDir = context.cacheDir ?: return null
    val prefix = ".font${android.os.Process.myPid()}-${android.os.Process.myTid()}-"
    repeat(100) { attempt ->
        val file = File(cacheDir, "$prefix$attempt")
        try {
            if (file.createNewFile()) return file
        } catch (_: IOException) {
        }
    }
    return null
}

fun getWrappedDatabase(refHolder: DbRefHolder, sqLiteDatabase: SQLiteDatabase): DbWrapper {
    var wrapper = refHolder.ref
    // The cached wrapper is reused only while it wraps this same SQLiteDatabase; any other
    // database replaces the holder's reference with a new wrapper.
    if (wrapper == null || !wrapper.isDelegate(sqLiteDatabase)) {
        wrapper = DbWrapper(sqLiteDatabase)
        refHolder.ref = wrapper
    }
    return wrapper
}

/**
 * From API 34 the typed getter is used, and it returns null when the stored value is not of the
 * class. On older levels the untyped getter is filtered by isInstance, so a missing key or null
 * value gives null.
 */
@Suppress("DEPRECATION")
fun getParcelableCompat(key: String, bundle: Bundle): Any? {
    return if (Build.VERSION.SDK_INT >= 34) {
        bundle.getParcelable(key, SavedParcel::class.java)
    } else {
        val parcelable = bundle.getParcelable<Parcelable>(key)
        if (SavedParcel::class.java.isInstance(parcelable)) parcelable else null
    }
}

/**
 * For a ContinuationImpl, this returns its intercepted form, wrapped by the context's interceptor
 * such as a dispatcher. Any other continuation comes back unchanged.
 */
fun <T> Continuation<T>.getIntercepted(): Continuation<T> {
    return (this as? ContinuationImpl)?.intercepted() as? Continuation<T> ?: this
}

/**
 * The whole file is mapped read-only from offset 0 to the channel's size. The mapping stays usable
 * after the stream and descriptor are closed by use. The result is null when the resolver returns
 * no descriptor or an IOException is thrown; other exceptions propagate.
 */
fun mapUriToBuffer(context: Context, uri: Uri): MappedByteBuffer? {
    return try {
        context.contentResolver.openFileDescriptor(uri, "r", null)?.use { pfd ->
            FileInputStream(pfd.fileDescriptor).use { stream ->
                val channel = stream.channel
                channel.map(FileChannel.MapMode.READ_ONLY, 0L, channel.size())
            }
        }
    } catch (e: IOException) {
        null
    }
}

/**
 * Rows are read from the cursor's current position onward, using column indexes looked up once by
 * name. The list is sorted by ForeignKeyInfo's natural order. The cursor is not closed here.
 */
fun readForeignKeys(cursor: Cursor): List<ForeignKeyInfo> {
    val idIdx = cursor.getColumnIndex("id")
    val seqIdx = cursor.getColumnIndex("seq")
    val fromIdx = cursor.getColumnIndex("from")
    val toIdx = cursor.getColumnIndex("to")

    return buildList {
        while (cursor.moveToNext()) {
            add(
                ForeignKeyInfo(
                    cursor.getInt(idIdx),
                    cursor.getInt(seqIdx),
                    cursor.getString(fromIdx),
                    cursor.getString(toIdx),
                )
            )
        }
    }.sorted()
}

fun SqlDatabase.readIndexInfo(indexName: String, isUnique: Boolean): IndexInfo? {
    val cursor = query("PRAGMA index_xinfo(`$indexName`)")
    return cursor.use {
        val seqIdx = it.getColumnIndex("seqno")
        val cidIdx = it.getColumnIndex("cid")
        val nameIdx = it.getColumnIndex("name")
        val descIdx = it.getColumnIndex("desc")

        // If any expected column is missing, the result is null rather than a partial index.
        if (seqIdx == -1 || cidIdx == -1 || nameIdx == -1 || descIdx == -1) return null

        // Keying both maps by seqno returns columns and orders in index position order, whatever
        // order the rows arrive in. For example, a row with seqno 1, name "b" and desc 1, followed
        // by a row with seqno 0, name "a" and desc 0, gives columns [a, b] and orders [ASC, DESC].
        val columnsMap = sortedMapOf<Int, String>()
        val ordersMap = sortedMapOf<Int, String>()

        while (it.moveToNext()) {
            // Negative column ids belong to the row id, not to indexed columns.
            if (it.getInt(cidIdx) >= 0) {
                val seq = it.getInt(seqIdx)
                val colName = it.getString(nameIdx)
                val isDesc = it.getInt(descIdx) > 0
                val order = if (isDesc) "DESC" else "ASC"

                columnsMap[seq] = colName
                ordersMap[seq] = order
            }
        }
        IndexInfo(
            indexName,
            isUnique,
            columnsMap.values.toList(),
            ordersMap.values.toList(),
        )
    }
}

/**
 * Without a current AbortSignal, the returned closeable does nothing. Otherwise onCancel is
 * wrapped in a TrackedCloseable and registered in the signal's aborts. The HandleCloseable that is
 * returned ties that entry to its parent signal.
 */
fun linkCancellable(onCancel: () -> Unit): Closeable {
    val parent = AbortSignal.current.get() ?: return NoOpCloseable()
    val cancellable = TrackedCloseable(onCancel)
    parent.aborts.add(cancellable)
    // The flag is checked after registration, so a signal that was already aborted still runs the
    // new callback on the signal's executor instead of on the caller's thread.
    if (parent.aborted.get()) {
        AbortSignal.executor.execute { cancellable.cancel() }
    }
    return HandleCloseable(cancellable, parent)
}

/**
 * The cast reaches the internal jClass field, which is why the file suppresses visibility errors.
 * A KClass that is not class-based fails with ClassCastException.
 */
fun <T : Any> KClass<T>.toJavaClass(): Class<T> {
    @Suppress("UNCHECKED_CAST")
    return (this as ClassBasedDeclarationContainer).jClass as Class<T>
}

/**
 * Primitive classes map to their boxed classes by name: Int::class.java is the primitive int, and
 * it becomes java.lang.Integer. Non-primitive classes are returned unchanged.
 */
fun <T : Any> javaObjectClass(kClass: KClass<T>): Class<T> {
    val jClass = kClass.java
    @Suppress("UNCHECKED_CAST")
    return if (jClass.isPrimitive) when (jClass.name) {
        "boolean" -> java.lang.Boolean::class.java
        "byte" -> java.lang.Byte::class.java
        "char" -> java.lang.Character::class.java
        "short" -> java.lang.Short::class.java
        "int" -> Int::class.javaObjectType
        "long" -> java.lang.Long::class.java
        "float" -> java.lang.Float::class.java
        "double" -> java.lang.Double::class.java
        "void" -> java.lang.Void::class.java
        else -> jClass
    } as Class<T> else jClass as Class<T>
}

/**
 * Character.digit accepts any Unicode decimal digit, so the Arabic-Indic three yields 3.
 * Characters that are not digits throw IllegalArgumentException.
 */
fun Char.decimalDigitValue(): Int {
    val digit = Character.digit(this.code, 10)
    require(digit >= 0) { "Char $this is not a decimal digit" }
    return digit
}

/**
 * The final lowercase comparison catches pairs whose uppercase forms differ. The Kelvin sign
 * uppercases to itself while 'k' uppercases to 'K', but both lowercase to 'k', so they match only
 * at that last step.
 */
fun charEquals(first: Char, second: Char, ignoreCase: Boolean): Boolean {
    if (first == second) return true
    if (!ignoreCase) return false
    val upperFirst = first.uppercaseChar()
    val upperSecond = second.uppercaseChar()
    return upperFirst == upperSecond || upperFirst.lowercaseChar() == upperSecond.lowercaseChar()
}

fun OnBackPressedDispatcher.addEnabledBackCallback(
    owner: LifecycleOwner,
    onBackPressed: OnBackPressedCallback.() -> Unit,
) {
    // The callback starts enabled and follows owner's lifecycle. The lambda receives the callback
    // itself, so it can set isEnabled to false or remove the callback.
    addCallback(owner, object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            onBackPressed()
        }
    })
}

/**
 * From API 30 the platform call is used. On older levels the values go into extras through
 * setSurroundingText, with the selection normalized so start <= end. An out-of-range selection or
 * a password class stores null text with offsets 0 and 0.
 */
fun setInitialSurroundingText(editorInfo: EditorInfo, sourceText: CharSequence) {
    if (Build.VERSION.SDK_INT >= 30) {
        editorInfo.setInitialSurroundingText(sourceText)
        return
    }
    val selStart = editorInfo.initialSelStart
    val selEnd = editorInfo.initialSelEnd
    val start = if (selStart > selEnd) selEnd else selStart
    val end = if (selStart > selEnd) selStart else selEnd
    val length = sourceText.length
    if (start < 0 || end > length) {
        setSurroundingText(editorInfo, null, 0, 0)
        return
    }
    val inputClass = editorInfo.inputType and 0xfff
    // Password inputs never expose their text.
    if (inputClass == 129 || inputClass == 225 || inputClass == 18) {
        setSurroundingText(editorInfo, null, 0, 0)
        return
    }
    // Text of 2048 characters or fewer is stored whole, with the selection offsets unchanged.
    if (length <= 2048) {
        setSurroundingText(editorInfo, sourceText, start, end)
        return
    }
    // Trim the text around the selection to at most 2048 characters.
    val selectionLength = end - start
    // A selection longer than 1024 characters is left out of the excerpt. Only the context on
    // either side is kept, and head and end collapse to textBefore.
    val keptSelection = if (selectionLength > 1024) 0 else selectionLength
    val availableAfter = sourceText.length - end
    val budget = 2048 - keptSelection
    // Text before the selection may take at most 80% of the budget. For length 5000 with the
    // cursor at 3000, min(3000, 1638) is 1638, so textAfter is min(2000, 410) = 410 and textBefore
    // is min(3000, 1638) = 1638.
    var textAfter = minOf(availableAfter, budget - minOf(start, (budget * 0.8).toInt()))
    var textBefore = minOf(start, budget - textAfter)
    var beforeStart = start - textBefore
    // Starting on the low half of a surrogate pair would cut a character in two, so the excerpt
    // begins one character later.
    if (Character.isLowSurrogate(sourceText[beforeStart])) {
        beforeStart++
        textBefore--
    }
    // For the same reason, a trailing high surrogate is dropped from the text after the selection.
    if (Character.isHighSurrogate(sourceText[end + textAfter - 1])) {
        textAfter--
    }
    val newSelEnd = textBefore + keptSelection
    // When the selection was left out, the parts before and after it are joined. Otherwise one
    // contiguous slice is used: in the example above, from 1362 to 3410, with head and end both at
    // 1638.
    val surrounding = if (keptSelection != selectionLength) {
        TextUtils.concat(
            sourceText.subSequence(beforeStart, beforeStart + textBefore),
            sourceText.subSequence(end, textAfter + end),
        )
    } else {
        sourceText.subSequence(beforeStart, newSelEnd + textAfter + beforeStart)
    }
    setSurroundingText(editorInfo, surrounding, textBefore, newSelEnd)
}

/**
 * From API 35 the platform setter is called. On API 34 it is called only on builds whose codename
 * is not "REL" and sorts at or after the given codename, ignoring case. The boolean is always
 * written to extras as well, on every API level.
 */
fun setStylusHandwritingEnabled(editorInfo: EditorInfo, enabled: Boolean) {
    val sdk = Build.VERSION.SDK_INT
    if (sdk >= 35) {
        editorInfo.setStylusHandwritingEnabled(enabled)
    } else if (sdk >= 34) {
        val codename = Build.VERSION.CODENAME
        if ("REL" != codename &&
            codename.uppercase(Locale.ROOT) >= "VanillaIceCream".uppercase(Locale.ROOT)
        ) {
            editorInfo.setStylusHandwritingEnabled(enabled)
        }
    }
    // A null extras bundle is replaced before writing, because putBoolean needs a bundle.
    if (editorInfo.extras == null) {
        editorInfo.extras = Bundle()
    }
    editorInfo.extras.putBoolean("androidx.core.view.inputmethod.EditorInfoCompat.STYLUS_HANDWRITING_ENABLED", enabled)
}

/**
 * The text is copied into a SpannableStringBuilder, so later edits to the caller's text do not
 * change what is stored. Null text is stored as null, and both offsets are relative to the stored
 * text.
 */
fun setSurroundingText(editorInfo: EditorInfo, surroundingText: CharSequence?, selectionHead: Int, selectionEnd: Int) {
    if (editorInfo.extras == null) {
        editorInfo.extras = Bundle()
    }
    val text = if (surroundingText != null) SpannableStringBuilder(surroundingText) else null
    editorInfo.extras.putCharSequence("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SURROUNDING_TEXT", text)
    editorInfo.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_HEAD", selectionHead)
    editorInfo.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_END", selectionEnd)
}

/**
 * Runs the suspend block on the current thread with no dispatcher. It returns the block's result,
 * or the COROUTINE_SUSPENDED marker if the block suspended, in which case completion is resumed
 * later.
 */
fun <R, T> (suspend R.() -> T).startUninterceptedOrReturn(receiver: R, completion: Continuation<T>): Any? =
    startCoroutineUninterceptedOrReturn(receiver, completion)

@Composable
fun DeleteChoiceDialog(
    request: DeleteRequest,
    onDismiss: () -> Unit,
    onMoveToTrash: () -> Unit,
    onDeletePermanently: () -> Unit,
) {
    // Tapping outside the dialog and pressing Cancel both call onDismiss. Move to trash is the
    // confirm action, and permanent deletion sits beside Cancel.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onMoveToTrash) { Text("Move to trash") }
        },
        dismissButton = {
            Row {
                TextButton(onClick = onDismiss) { Text("Cancel") }
                TextButton(onClick = onDeletePermanently) { Text("Delete permanently") }
            }
        },
        title = { Text("Delete") },
        text = { Text("Move the selection to trash or delete it permanently?") },
    )
}

@Composable
fun DialogHost(dialogNavigator: DialogNavigator) {
    val saveableStateHolder = rememberSaveableStateHolder()
    val dialogBackStack by dialogNavigator.backStack.collectAsState()
    val isInspecting = LocalInspectionMode.current
    // The list is rebuilt whenever the back stack changes. It starts from entries that are at
    // least STARTED, or from every entry in inspection mode, where lifecycles may never start.
    val visibleBackStack = remember(dialogBackStack) {
        mutableStateListOf<NavBackStackEntry>().also { list ->
            list.addAll(
                dialogBackStack.filter { entry ->
                    isInspecting || entry.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
                },
            )
        }
    }
    // After this seeding, lifecycle events keep the visible list current.
    PopulateVisibleList(visibleBackStack, dialogBackStack)
    val transitionInProgress by dialogNavigator.transitionInProgress.collectAsState()
    val dialogsToDispose = remember { mutableStateListOf<NavBackStackEntry>() }
    visibleBackStack.forEach { backStackEntry ->
        val destination = backStackEntry.destination as DialogNavigator.Destination
        // Each visible entry gets its own Dialog, and dismissing it goes through the navigator so
        // the back stack is popped.
        Dialog(
            onDismissRequest = { dialogNavigator.dismiss(backStackEntry) },
            properties = destination.dialogProperties,
        ) {
            // Composed entries are tracked in dialogsToDispose. When a dialog leaves composition,
            // its transition is reported complete and it is removed from the list.
            DisposableEffect(backStackEntry) {
                dialogsToDispose.add(backStackEntry)
                onDispose {
                    dialogNavigator.onTransitionComplete(backStackEntry)
                    dialogsToDispose.remove(backStackEntry)
                }
            }
            // LocalOwnersProvider makes the entry the lifecycle, view model and saved-state owner
            // for the content, and gives it saveable state under the entry's key.
            backStackEntry.LocalOwnersProvider(saveableStateHolder) {
                destination.content.invoke(backStackEntry)
            }
        }
    }
    // Entries still in transition that have left the back stack and are not composed would never
    // reach onDispose, so their transitions are completed here.
    LaunchedEffect(transitionInProgress, dialogsToDispose) {
        transitionInProgress.forEach { entry ->
            if (!dialogNavigator.backStack.value.contains(entry) && !dialogsToDispose.contains(entry)) {
                dialogNavigator.onTransitionComplete(entry)
            }
        }
    }
}

/**
 * One observer is added per back-stack entry. It adds the entry on ON_START and removes it on
 * ON_STOP, and in inspection mode it adds the entry on any event. The contains checks keep
 * duplicates out. The observer is removed when the lifecycle key changes or the effect leaves
 * composition.
 */
@Composable
fun PopulateVisibleList(
    visibleEntries: SnapshotStateList<NavBackStackEntry>,
    backStack: List<NavBackStackEntry>,
) {
    val isInspecting = LocalInspectionMode.current
    backStack.forEach { entry ->
        DisposableEffect(entry.lifecycle) {
            val observer = LifecycleEventObserver { _, event ->
                if (isInspecting && !visibleEntries.contains(entry)) {
                    visibleEntries.add(entry)
                }
                if (event == Lifecycle.Event.ON_START && !visibleEntries.contains(entry)) {
                    visibleEntries.add(entry)
                }
                if (event == Lifecycle.Event.ON_STOP) {
                    visibleEntries.remove(entry)
                }
            }
            entry.lifecycle.addObserver(observer)
            onDispose { entry.lifecycle.removeObserver(observer) }
        }
    }
}

/**
 * Returns at once if the lifecycle is already STARTED or later. Otherwise the coroutine suspends
 * until the LifecycleStartObserver resumes it.
 */
suspend fun Lifecycle.awaitStarted() {
    if (currentState >= Lifecycle.State.STARTED) {
        return
    }
    var observer: LifecycleObserver? = null
    try {
        suspendCancellableCoroutine<Unit> { continuation ->
            val startObserver = LifecycleStartObserver(continuation)
            // The observer is stored before it is added, so the finally block can remove it
            // whether the wait ends normally, is cancelled or throws.
            observer = startObserver
            addObserver(startObserver)
        }
    } finally {
        observer?.let { removeObserver(it) }
    }
}

/**
 * Only the bracketed form with port 22 is unwrapped: "[nas]:22" becomes "nas", while "[nas]:2222"
 * and a bare "nas" are returned as they are.
 */
fun stripSshPort(host: String): String {
    if (host.startsWith('[') && host.endsWith("]:22")) {
        return host.substring(1, host.length - 4)
    }
    return host
}

/**
 * Returns quietly when no signal is set. CancellationException is the type kotlinx.coroutines
 * treats as cancellation, so a coroutine that calls this ends as cancelled rather than failed.
 */
fun checkTransferCancelled() {
    val signal = AbortSignal.current.get()
    if (signal != null && signal.aborted.get()) {
        throw CancellationException("Transfer cancelled")
    }
}

/**
 * The range 2..36 matches Character.MIN_RADIX and MAX_RADIX. Values outside it throw
 * IllegalArgumentException.
 */
fun checkRadix(radix: Int) {
    if (radix !in 2..36) {
        throw IllegalArgumentException("radix $radix was not in valid range ${2..36}")
    }
}

/**
 * Without a cause, an exception from close propagates. With a cause, a failure in close is
 * attached to it as suppressed, so the original exception is not hidden. A null receiver does
 * nothing.
 */
fun Closeable?.closeWithSuppressed(cause: Throwable?) {
    when {
        this == null -> {}
        cause == null -> close()
        else -> try {
            close()
        } catch (closeException: Throwable) {
            cause.addSuppressed(closeException)
        }
    }
}

/**
 * Only IOException is swallowed; runtime exceptions thrown by close still reach the caller.
 */
fun Closeable?.closeQuietly() {
    if (this != null) {
        try {
            close()
        } catch (ignore: IOException) {}
    }
}

/**
 * Nulls sort first, and identical references, including two nulls, compare equal. For example,
 * (null, "a") gives -1 and ("a", null) gives 1.
 */
fun <T : Comparable<T>> compareNullable(
    a: T?,
    b: T?,
): Int {
    return when {
        a === b -> 0
        a == null -> -1
        b == null -> 1
        else -> a.compareTo(b)
    }
}

/**
 * The coroutine is created but not started. Resuming the returned continuation with Unit runs the
 * block, with no interceptor involved.
 */
fun <R, T> (suspend R.() -> T).createCoroutine(receiver: R, completion: Continuation<T>): Continuation<Unit> =
    createCoroutineUnintercepted(receiver, completion)

/**
 * Builds the internal failure form that a Result stores in place of a value; throwOnFailure
 * rethrows its exception.
 */
fun wrapException(exception: Throwable): Result.Failure =
    Result.Failure(exception)

/**
 * require throws IllegalArgumentException for a blank host or a port outside 1..65535. The host is
 * trimmed, and port 22 is left out: (2222, " nas ") gives "[nas]:2222", while (22, "nas") gives
 * "nas".
 */
fun formatHostPort(port: Int, host: String): String {
    require(host.isNotBlank() && port in 1..65535)
    val normalizedHost = host.trim()
    return if (port == 22) normalizedHost else "[$normalizedHost]:$port"
}

/**
 * Returns null for an empty list, or if any item is a directory or comes from a source outside
 * shareableSources. Exactly one file uses SINGLE mode.
 */
fun buildShareRequest(files: List<FileItem>): ShareRequest? {
    if (files.isEmpty()) {
        return null
    }
    if (!files.all { item -> !item.isDirectory && item.source in ShareRequest.shareableSources }) {
        return null
    }
    val mimeTypes = files.map { it.mimeType }.distinct()
    val mimeGroups = mimeTypes.map { it.substringBefore('/') }.distinct()
    val mimeType = when {
        mimeTypes.size == 1 -> mimeTypes.single()
        mimeGroups.size == 1 -> mimeGroups.single() + "/*"
        else -> "*/*"
    }
    return ShareRequest(if (files.size == 1) ShareMode.SINGLE else ShareMode.MULTIPLE, mimeType)
}

fun buildDeviceSelection(
    activeConnections: List<ConnectionInfo>,
    allConnections: List<RemoteConnection>,
    recentLocations: List<Bookmark>,
    volumes: List<StorageVolumeInfo>,
    includeLocal: Boolean,
): BrowserLocationsModel {
    // Sessions without a connection id do not hide any saved connection. Only local sessions add
    // roots, compared after PathNormalizer.normalizePath.
    val activeIds = activeConnections.mapNotNull { it.connectionId }.toSet()
    val activeRoots = activeConnections
        .filter { it.source == FileSource.LOCAL }
        .map { PathNormalizer.normalizePath(it.rootPath) }
        .toSet()

    val filteredConnections = allConnections
        .filterNot { it.id in activeIds }
        .sortedBy { it.name }

    // Local folders and volumes are hidden when they point at an already open local root, so the
    // same place is not offered twice. With includeLocal false, both lists are empty.
    val filteredFolders = if (includeLocal) {
        recentLocations
            .filter { it.source == FileSource.LOCAL && PathNormalizer.normalizePath(it.path) !in activeRoots }
            .sortedBy { it.name }
    } else {
        emptyList()
    }

    // Volumes also need isValid and a non-null path. Unlike connections and folders, they keep
    // their input order instead of being sorted by name.
    val filteredVolumes = if (includeLocal) {
        volumes.filter { volume ->
            val path = volume.path
            volume.isValid && path != null && PathNormalizer.normalizePath(path) !in activeRoots
        }
    } else {
        emptyList()
    }

    return BrowserLocationsModel(filteredConnections, filteredFolders, filteredVolumes)
}

fun buildFileActions(
    itemCount: Int,
    isReadonly: Boolean,
    isWebDav: Boolean,
    isZip: Boolean,
): BrowserSelection {
    // An itemCount of zero is treated like a multi-item selection.
    val isSingle = itemCount == 1
    val primary = when {
        isSingle && isWebDav -> listOf(BrowserMenuItem.SHARE, BrowserMenuItem.RENAME, BrowserMenuItem.DELETE)
        isSingle -> listOf(BrowserMenuItem.COPY, BrowserMenuItem.RENAME, BrowserMenuItem.DELETE)
        isWebDav -> listOf(BrowserMenuItem.COPY, BrowserMenuItem.SHARE, BrowserMenuItem.DELETE)
        else -> listOf(BrowserMenuItem.COPY, BrowserMenuItem.DELETE)
    }
    val overflow = buildList {
        // COPY goes to the overflow menu only when the primary row lacks it, which happens just
        // for a single WebDAV item. For a single read-only WebDAV file, primary is [SHARE, RENAME,
        // DELETE] and overflow is [COPY, CUT, SELECT_ALL, DOWNLOAD, DETAILS].
        if (BrowserMenuItem.COPY !in primary) {
            add(BrowserMenuItem.COPY)
        }
        add(BrowserMenuItem.CUT)
        add(BrowserMenuItem.SELECT_ALL)
        if (isReadonly) {
            add(BrowserMenuItem.DOWNLOAD)
        }
        if (isSingle) {
            add(BrowserMenuItem.DETAILS)
        }
        if (isZip) {
            add(BrowserMenuItem.OPEN_WITH)
        }
    }

    return BrowserSelection(primary, overflow)
}

/**
 * Rethrows the exception stored in a Result.Failure. Any other value, including null, returns
 * normally.
 */
fun throwOnFailure(result: Any?) {
    if (result is Result.Failure) throw result.exception
}
