/*
 * Runs one deferred action chosen by kind, each casting payload to the type it needs; a payload of
 * another type throws ClassCastException at that cast. The actions return a stored value, build an
 * event channel, cancel a playback preparation or a transfer, pump a producer into a pipe, fetch
 * or create a keystore key, compute a progress fraction, clear a scanning flag, launch a picker,
 * or read a value. Every kind above 11 decodes an image into a drawable. That decode reads the
 * same buffered stream up to three times (bounds, orientation data, full decode) and checks for a
 * recorded read error after each read.
 */
package app.tasks

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import app.browse.BrowseSettingsViewModel
import app.browse.ConflictRequest
import app.browse.EventChannel
import app.cache.pending.PathSegmentSource
import app.common.EntryChannelSource
import app.playback.MatchesEntryIdPredicate
import app.playback.PlaybackPreparer
import app.playback.PreparationHandle
import app.storage.StorageVolumeInfo
import app.ui.PickerLauncher
import com.zenletor.app.VoyagerApp
import com.zenletor.data.shizuku.CountingOutputStream
import com.zenletor.data.shizuku.ShizukuInputStream
import com.zenletor.data.shizuku.ShizukuReader
import java.io.FileOutputStream
import java.security.KeyStore
import java.util.concurrent.CancellationException
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import kotlinx.coroutines.flow.update
import okio.buffer

class DispatchThunk(
    val payload: Any?,
    val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            // Kind 0 hands back the payload unchanged, so a fixed value can be passed where a
            // thunk is expected.
            0 -> payload
            1 -> {
                val app = payload as VoyagerApp
                EventChannel(EntryChannelSource(app, 1))
            }
            2 -> {
                val handle = payload as PreparationHandle
                // Cancels what the registry matches for this handle's preparationId, with an
                // IllegalStateException as the reason.
                PlaybackPreparer.registry.cancel(
                    IllegalStateException("Playback launch was cancelled"),
                    MatchesEntryIdPredicate(handle.preparationId),
                )
                Unit
            }
            3 -> {
                val reader = payload as ShizukuReader
                try {
                    // Index 1 is the pipe's write end; the producer writes through a
                    // CountingOutputStream that is also given the reader.
                    val output = FileOutputStream(reader.pipe[1].fileDescriptor)
                    reader.producer(CountingOutputStream(output, reader))
                } catch (error: Throwable) {
                    // Any Throwable, including an Error, is stored on the reader rather than
                    // rethrown, so this branch still returns Unit.
                    reader.failure = error
                } finally {
                    // Closing the write end signals end of data to the reading side.
                    runCatching { reader.pipe[1].close() }
                    // The write end is closed and failure already set before done is counted down,
                    // so code waiting on done finds both in their final state.
                    reader.done.countDown()
                    reader.hooks.scope()
                }
                Unit
            }
            4 -> {
                val stream = payload as ShizukuInputStream
                stream.session.size
            }
            5 -> {
                val source = payload as PathSegmentSource
                // An AndroidKeyStore KeyStore must be loaded before use; load(null) does that with
                // no input stream.
                val keyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
                // An existing SecretKey under this alias is reused; otherwise a new AES key is
                // generated under the same alias, so repeated calls with one alias give the same
                // key.
                val alias = source.alias
                (keyStore.getKey(alias, null) as? SecretKey)
                    ?: KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
                        .apply {
                            // The key serves both encryption and decryption with GCM and no
                            // padding. Randomized encryption required means the keystore rejects
                            // an IV supplied by the caller.
                            init(
                                KeyGenParameterSpec.Builder(
                                    alias,
                                    KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT,
                                )
                                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                                    .setRandomizedEncryptionRequired(true)
                                    .build(),
                            )
                        }
                        .generateKey()
            }
            6 -> payload as Float
            7 -> {
                (payload as PickerLauncher).launch(null)
                Unit
            }
            8 -> {
                val source = payload as StorageVolumeInfo
                // Progress as a fraction, e.g. done 25 of total 100 gives 0.25; a total of zero or
                // less gives 0 and avoids dividing by zero.
                if (source.total > 0L) source.done.toFloat() / source.total else 0f
            }
            9 -> {
                val vm = payload as BrowseSettingsViewModel
                // update reapplies the copy if the state changes concurrently, so only the
                // scanning flag is reset and other fields keep their current values.
                vm.sessions.update { it.copy(scanning = false) }
            }
            // Cancels the pending conflict response, so whatever awaits it ends with a
            // CancellationException.
            10 -> {
                (payload as ConflictRequest).response.cancel(CancellationException("Transfer cancelled"))
                Unit
            }
            11 -> (payload as k0.p).n.value as u0.i_2
            else -> {
                // One Options object is shared by all passes, so flags set in the bounds pass must
                // be reset before the real decode.
                val options = BitmapFactory.Options()
                val source = payload as l0.e_2
                val imageSource = source.a
                val counting = l0.b_2(imageSource.c())
                val decodeBounds = counting.buffer()
                // First pass only reads the image bounds and mime type.
                options.inJustDecodeBounds = true
                // peek() reads ahead without consuming the buffer, so the later passes still start
                // at the first byte.
                BitmapFactory.decodeStream(decodeBounds.peek().inputStream(), null, options)
                // counting.a holds an error recorded while reading; a non-null value ends the
                // decode before the next pass.
                val boundsError = counting.a
                if (boundsError != null) {
                    throw boundsError
                }
                options.inJustDecodeBounds = false
                val output = l0.k_2.a
                val mimeType = options.outMimeType
                // Policy 0 never reads orientation. Policy 1 reads it only for mime types in
                // l0.l_2.a. Policy 2 always reads it. Skipped reads use l0.h_2.c.
                val policy = source.d.ordinal
                val decoder = when {
                    policy == 0 -> l0.h_2.c
                    policy == 1 && (mimeType == null || mimeType !in l0.l_2.a) -> l0.h_2.c
                    policy == 1 || policy == 2 -> {
                        // Peeks again so that reading orientation data does not consume the bytes
                        // the full decode needs.
                        val exif = P.g_2(l0.i_2(decodeBounds.peek().inputStream()))
                        l0.h_2(exif.o(), exif.k())
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
                val exifError = counting.a
                if (exifError != null) {
                    throw exifError
                }
                options.inMutable = false
                val requestOptions = source.b
                val colorSpace = requestOptions.c
                if (colorSpace != null) {
                    options.inPreferredColorSpace = colorSpace
                }
                options.inPremultiplied = requestOptions.h
                val orientation = decoder.b
                var config: Bitmap.Config? = requestOptions.b
                // A mirror (decoder.a) or a rotation (decoder.b) later draws the bitmap through a
                // Canvas into a new bitmap made with the decoded config. That step cannot use
                // HARDWARE, so a null or HARDWARE request becomes ARGB_8888.
                if ((decoder.a || orientation > 0) && (config == null || config == Bitmap.Config.HARDWARE)) {
                    config = Bitmap.Config.ARGB_8888
                }
                // With requestOptions.g set, JPEGs, which have no alpha, decode as RGB_565 at 2
                // bytes per pixel instead of 4.
                if (
                    requestOptions.g &&
                    config == Bitmap.Config.ARGB_8888 &&
                    options.outMimeType == "image/jpeg"
                ) {
                    config = Bitmap.Config.RGB_565
                }
                // outConfig comes from the bounds pass; a source that reports RGBA_F16 keeps it
                // unless HARDWARE was chosen.
                options.inPreferredConfig =
                    if (options.outConfig == Bitmap.Config.RGBA_F16 && config != Bitmap.Config.HARDWARE) {
                        Bitmap.Config.RGBA_F16
                    } else {
                        config
                    }
                val fetched = imageSource.b()
                val context = requestOptions.a
                val size = requestOptions.d
                // Here no sampling is done and BitmapFactory scales from the density in fetched.a
                // to the display density.
                if (fetched is l0.o && size == v0.g_2.c) {
                    options.inSampleSize = 1
                    options.inScaled = true
                    options.inDensity = fetched.a
                    options.inTargetDensity = context.resources.displayMetrics.densityDpi
                } else {
                    val srcWidth = options.outWidth
                    val srcHeight = options.outHeight
                    // If the bounds pass found no usable size, the decode runs unsampled and
                    // unscaled.
                    if (srcWidth <= 0 || srcHeight <= 0) {
                        options.inSampleSize = 1
                        options.inScaled = false
                    } else {
                        // For 90 or 270 degrees the width and height swap, so the targets are
                        // compared with the image as it will appear after rotation.
                        val swapAxes = orientation == 90 || orientation == 270
                        val writeWidth = if (swapAxes) srcHeight else srcWidth
                        val writeHeight = if (swapAxes) srcWidth else srcHeight
                        val scaling = requestOptions.e
                        val targetWidth = if (size == v0.g_2.c) writeWidth else x0.e_2.d(size.a, scaling)
                        val targetHeight = if (size == v0.g_2.c) writeHeight else x0.e_2.d(size.b, scaling)
                        // Example: 4000x3000 with target 1000x1000 gives width sample
                        // highestOneBit(4)=4 and height sample highestOneBit(3)=2. Scaling ordinal
                        // 0 takes 2 and ordinal 1 takes 4. Each is a power of two, and the result
                        // is at least 1.
                        val widthSample = Integer.highestOneBit(writeWidth / targetWidth)
                        val heightSample = Integer.highestOneBit(writeHeight / targetHeight)
                        val sample = when (scaling.ordinal) {
                            0 -> minOf(widthSample, heightSample)
                            1 -> maxOf(widthSample, heightSample)
                            else -> throw NoWhenBranchMatchedException()
                        }.coerceAtLeast(1)
                        options.inSampleSize = sample
                        // Continuing the example with sample 2: the scales are 1000/2000=0.5 and
                        // 1000/1500≈0.667. Ordinal 0 takes the larger, 0.667, so the image covers
                        // the target; ordinal 1 takes 0.5, so it fits inside.
                        val widthScale = targetWidth / (writeWidth / sample.toDouble())
                        val heightScale = targetHeight / (writeHeight / sample.toDouble())
                        val targetScale = when (scaling.ordinal) {
                            0 -> maxOf(widthScale, heightScale)
                            1 -> minOf(widthScale, heightScale)
                            else -> throw NoWhenBranchMatchedException()
                        }
                        // With requestOptions.f set, a scale above 1 is capped at 1, so the image
                        // is never enlarged.
                        val scale = if (requestOptions.f && targetScale > 1.0) 1.0 else targetScale
                        options.inScaled = scale != 1.0
                        // BitmapFactory scales by inTargetDensity/inDensity. Int.MAX_VALUE on one
                        // side keeps that ratio close to scale. For 0.667, inDensity is
                        // Int.MAX_VALUE and inTargetDensity is E1.a_2.J applied to
                        // Int.MAX_VALUE*0.667.
                        if (scale != 1.0) {
                            if (scale > 1.0) {
                                options.inDensity = E1.a_2.J(Int.MAX_VALUE / scale)
                                options.inTargetDensity = Int.MAX_VALUE
                            } else {
                                options.inDensity = Int.MAX_VALUE
                                options.inTargetDensity = E1.a_2.J(Int.MAX_VALUE * scale)
                            }
                        }
                    }
                }
                // This pass reads decodeBounds itself rather than a peek, and use closes the
                // buffer once decoding ends.
                val decoded = decodeBounds.use { BitmapFactory.decodeStream(it.inputStream(), null, options) }
                val decodeError = counting.a
                if (decodeError != null) {
                    throw decodeError
                }
                checkNotNull(decoded) {
                    "BitmapFactory returned a null bitmap. Often this means BitmapFactory could not " +
                        "decode the image data read from the input source (e.g. network, disk, or " +
                        "memory) as it's not encoded as a valid image format."
                }
                // Stamping the display density stops the drawable from scaling the bitmap again by
                // density.
                decoded.density = context.resources.displayMetrics.densityDpi
                // A mirror is applied first, then the rotation, both about the bitmap centre. The
                // resulting drawable, transformed or not, goes to l0.g_2 with a flag that is true
                // when the decode was sampled (inSampleSize above 1) or scaled.
                if (decoder.a || orientation > 0) {
                    val matrix = Matrix()
                    val centerX = decoded.width / 2f
                    val centerY = decoded.height / 2f
                    if (decoder.a) {
                        matrix.postScale(-1f, 1f, centerX, centerY)
                    }
                    if (orientation > 0) {
                        matrix.postRotate(orientation.toFloat(), centerX, centerY)
                    }
                    // mapRect gives the transformed bounds. For 400x300 rotated 90 degrees about
                    // (200,150), they are left 50 and top -50, so translating by (-50, 50) moves
                    // the image to the origin.
                    val mapped = RectF(0f, 0f, decoded.width.toFloat(), decoded.height.toFloat())
                        .apply { matrix.mapRect(this) }
                    if (mapped.left != 0f || mapped.top != 0f) {
                        matrix.postTranslate(-mapped.left, -mapped.top)
                    }
                    // A quarter turn needs a canvas with width and height swapped; the config
                    // falls back to ARGB_8888 when decoded.config is null.
                    val rotated = if (orientation == 90 || orientation == 270) {
                        Bitmap.createBitmap(decoded.height, decoded.width, decoded.config ?: Bitmap.Config.ARGB_8888)
                    } else {
                        Bitmap.createBitmap(decoded.width, decoded.height, decoded.config ?: Bitmap.Config.ARGB_8888)
                    }
                    Canvas(rotated).drawBitmap(decoded, matrix, output)
                    // The untransformed bitmap is recycled once it has been drawn onto the new
                    // one.
                    decoded.recycle()
                    BitmapDrawable(context.resources, rotated)
                } else {
                    BitmapDrawable(context.resources, decoded)
                }.let { decodedDrawable ->
                    l0.g_2(decodedDrawable, options.inSampleSize > 1 || options.inScaled)
                }
            }
        }
    }
}
