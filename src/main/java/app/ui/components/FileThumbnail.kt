/*
 * Chooses and draws a square thumbnail or a fallback icon for a file entry. FileThumbnailOrIcon
 * tests the file's kind and source in a fixed order and takes the first matching branch. Each
 * bitmap branch converts the Dp size to at least one pixel and holds the bitmap in Compose state
 * keyed on the inputs that should trigger a reload. It loads the bitmap in a coroutine while a
 * Surface draws the content, and files with no loader get a tinted Material icon. fileCacheKey
 * turns a file's identity into a string key.
 */
package app.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.InsertDriveFile
import androidx.compose.material.icons.filled.Android
import androidx.compose.material.icons.filled.Archive
import androidx.compose.material.icons.filled.AudioFile
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material.icons.filled.Image
import androidx.compose.material.icons.filled.VideoFile
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import android.graphics.Bitmap
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp

import com.zenletor.data.model.FileItem
import com.zenletor.data.model.FileSource
import com.zenletor.data.model.isNetwork

@Composable
fun FileThumbnailOrIcon(
    file: FileItem,
    size: Dp,
    modifier: Modifier = Modifier,
    thumbnailPreloadSpec: ListState? = null,
) {
    // The first matching flag wins, so a directory always gets the folder icon whatever its other
    // flags say; this icon is also handed to every bitmap branch to show when no bitmap is
    // available.
    val iconFallback = if (file.isDirectory) Icons.Filled.Folder
        else if (file.isImage) Icons.Filled.Image
        else if (file.isVideo) Icons.Filled.VideoFile
        else if (file.isAudio) Icons.Filled.AudioFile
        else if (file.isText) Icons.Filled.Description
        else if (file.isArchive) Icons.Filled.Archive
        else if (file.isApk) Icons.Filled.Android
        else Icons.AutoMirrored.Filled.InsertDriveFile

    // Conditions are checked top to bottom, so a network image without a preload spec skips the
    // first branch and is tested against the later ones, ending at the plain icon if none match.
    when {
        file.isImage && file.source.isNetwork() && thumbnailPreloadSpec != null -> {
            val context = LocalContext.current
            // Rounding a very small size such as 0.dp gives 0 px, which is raised to 1 so the
            // loader never receives a zero dimension.
            val sizePx = with(LocalDensity.current) { size.roundToPx() }.coerceAtLeast(1)
            // The state uses the same three keys as the LaunchedEffect below, so a change to any
            // of them resets the bitmap to null and restarts the load instead of briefly showing
            // the previous file's image.
            val bitmap = remember(thumbnailPreloadSpec, file, sizePx) {
                mutableStateOf<Bitmap?>(null)
            }
            LaunchedEffect(thumbnailPreloadSpec, file, sizePx) {
                loadThumbnailBitmap(thumbnailPreloadSpec, file, sizePx, bitmap)
            }
            Surface(
                modifier = modifier.size(size),
                shape = MaterialTheme.shapes.small,
                color = MaterialTheme.colorScheme.surfaceVariant,
            ) {
                // The call returns content, which is invoked right away inside the Surface.
                RemoteThumbnailContent(context, sizePx, iconFallback, file, bitmap)()
            }
        }
        ThumbnailSupport.usesLocalLoader(file) -> {
            val context = LocalContext.current
            val sizePx = with(LocalDensity.current) { size.roundToPx() }.coerceAtLeast(1)
            // The state and effect are keyed on file and pixel size only, so the bitmap resets and
            // reloads whenever either changes.
            val bitmap = remember(file, sizePx) { mutableStateOf<Bitmap?>(null) }
            LaunchedEffect(file, sizePx) {
                localThumbnailLoader(context, file, sizePx, bitmap)
            }
            Surface(
                modifier = modifier.size(size),
                shape = MaterialTheme.shapes.small,
                color = MaterialTheme.colorScheme.surfaceVariant,
            ) {
                VideoOfficeThumbnailContent(iconFallback, file, bitmap)()
            }
        }
        file.isPdf && (file.source == FileSource.LOCAL || file.source == FileSource.SAF) -> {
            val context = LocalContext.current
            val sizePx = with(LocalDensity.current) { size.roundToPx() }.coerceAtLeast(1)
            // produceState restarts its producer when the source, path, modification time or pixel
            // size changes; a failed render yields null through getOrNull, so the icon stays in
            // place.
            val bitmap = produceState<Bitmap?>(
                null,
                file.source,
                file.path,
                file.lastModified,
                sizePx,
            ) {
                value = PdfThumbnails.renderThumbnail(context, file, sizePx, sizePx).getOrNull() as Bitmap?
            }
            Surface(
                modifier = modifier.size(size),
                shape = MaterialTheme.shapes.small,
                color = MaterialTheme.colorScheme.surfaceVariant,
            ) {
                PdfThumbnailContent(iconFallback, file, bitmap)()
            }
        }
        file.isApk && file.source == FileSource.LOCAL -> {
            val context = LocalContext.current
            val sizePx = with(LocalDensity.current) { size.roundToPx() }.coerceAtLeast(1)
            // Unlike the PDF branch, the keys include file.size, so a rewritten APK with an
            // unchanged timestamp still reloads.
            val bitmap = produceState<Bitmap?>(
                null,
                file.source,
                file.path,
                file.size,
                file.lastModified,
                sizePx,
            ) {
                value = context.loadApkThumbnail(file, sizePx)
            }
            Surface(
                modifier = modifier.size(size),
                shape = MaterialTheme.shapes.small,
                color = MaterialTheme.colorScheme.surfaceVariant,
            ) {
                ApkThumbnailContent(iconFallback, file, bitmap)()
            }
        }
        file.usesLocalImageThumbnail -> {
            val painter = rememberVectorPainter(iconFallback)
            Surface(
                modifier = modifier.size(size),
                shape = MaterialTheme.shapes.small,
                color = MaterialTheme.colorScheme.surfaceVariant,
            ) {
                FileIconContent(
                    file = file,
                    painter = painter,
                )()
            }
        }
        else -> {
            // This is the only branch that draws a bare Icon with no Surface, and it tints the
            // icon by file type through fileIconTint.
            Icon(
                imageVector = iconFallback,
                contentDescription = null,
                modifier = modifier
                    .size(size)
                    .testTag("file-icon"),
                tint = fileIconTint(file),
            )
        }
    }
}

@Composable
internal fun fileIconTint(item: FileItem): Color = when {
    item.isDirectory -> MaterialTheme.colorScheme.primary
    item.isImage -> MaterialTheme.colorScheme.tertiary
    item.isVideo -> MaterialTheme.colorScheme.error
    item.isAudio -> MaterialTheme.colorScheme.secondary
    item.isApk -> MaterialTheme.colorScheme.tertiary
    else -> MaterialTheme.colorScheme.onSurfaceVariant
}

/**
 * Fields are joined with '|' and the time is taken in milliseconds, so the same path gives a new
 * key once its size or modification time changes.
 */
internal fun fileCacheKey(file: FileItem): String =
    "${file.path}|${file.size}|${file.lastModified.time}"
