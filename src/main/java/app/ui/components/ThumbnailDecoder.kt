/*
 * Turns the preview bytes handed over by the loader into a bitmap no wider or taller than maxSize.
 * It first reads only the header to reject non-images and excessive dimensions. It then picks a
 * power-of-two sample size and refuses any decode estimated above 2 MiB at 4 bytes per pixel. The
 * decoded bitmap is scaled down, turned upright from EXIF data for the listed MIME types, and
 * checked once more. Rejections throw IllegalArgumentException.
 */
package app.ui.components

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import androidx.exifinterface.media.ExifInterface
import java.io.ByteArrayInputStream

class ThumbnailDecoder(
    val owner: ThumbnailCache,
    val maxSize: Int,
) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? = run {
        val bytes = input as ByteArray
        with(owner) {
            val bounds = BitmapFactory.Options()
            // This bounds-only pass fills in outWidth, outHeight and outMimeType without
            // allocating pixels. Bytes that cannot be parsed leave outMimeType null and are
            // rejected below.
            bounds.inJustDecodeBounds = true
            BitmapFactory.decodeByteArray(
                bytes,
                0,
                bytes.size,
                bounds,
            )
            val mime = bounds.outMimeType
            if (mime?.startsWith("image/") != true) {
                throw IllegalArgumentException(
                    "Invalid or oversized preview image",
                )
            }
            // Each side must be 1 to 32768 pixels and the area at most 104,857,600 pixels, with
            // the product computed as a Long.
            if (bounds.outWidth !in 1..32768 ||
                bounds.outHeight !in 1..32768 ||
                bounds.outWidth
                    .toLong() * bounds.outHeight >
                100L * 1024 * 1024
            ) {
                throw IllegalArgumentException(
                    "Invalid or oversized preview image",
                )
            }
            // Doubles the sample size until the rounded-up sampled sides fit twice the target size.
            var sample = 1
            // Example: a 4000 × 3000 image with maxSize 256 has a limit of 512. The sample goes 1,
            // 2, 4, 8 and stops at 500 × 375.
            while (
                (bounds.outWidth + sample - 1) / sample > maxSize * 2 ||
                (bounds.outHeight + sample - 1) / sample > maxSize * 2
            ) {
                sample *= 2
            }
            // Same example: 500 × 375 is 187,500 pixels, and at 4 bytes each that is 750,000
            // bytes, under the 2,097,152-byte budget.
            val decodedEstimate =
                ((bounds.outWidth + sample - 1) / sample).toLong() *
                    ((bounds.outHeight + sample - 1) / sample)
            if (decodedEstimate * 4 > 2L * 1024 * 1024) {
                throw IllegalArgumentException(
                    "Image exceeds the preview decode budget",
                )
            }
            val options =
                BitmapFactory.Options().apply {
                    // sample is always a power of two, which BitmapFactory applies as given rather
                    // than rounding down.
                    inSampleSize = sample
                    inPreferredConfig =
                        Bitmap.Config.ARGB_8888
                }
            var bitmap =
                BitmapFactory.decodeByteArray(
                    bytes,
                    0,
                    bytes.size,
                    options,
                )
                    ?: throw IllegalArgumentException(
                        "Invalid preview image",
                    )
            // Once a bitmap exists, any failure in this block recycles whichever bitmap the
            // variable currently holds, then rethrows.
            runCatching {
                require(
                    bitmap.width > 0 &&
                        bitmap.height > 0 &&
                        bitmap.allocationByteCount <=
                        2L * 1024 * 1024,
                ) {
                    "Image exceeds the preview decode budget"
                }
                // Fits the longer side to maxSize. With maxSize 256, 500 × 375 gives a scale of
                // 0.512 and a 256 × 192 result; a bitmap already within bounds keeps scale 1 and
                // is not copied.
                val scale =
                    minOf(
                        1f,
                        maxSize.toFloat() / bitmap.width,
                        maxSize.toFloat() / bitmap.height,
                    )
                if (scale < 1f) {
                    val scaled =
                        Bitmap.createScaledBitmap(
                            bitmap,
                            maxOf(
                                1,
                                (bitmap.width * scale).toInt(),
                            ),
                            maxOf(
                                1,
                                (bitmap.height * scale).toInt(),
                            ),
                            true,
                        )
                    // createScaledBitmap can return its source unchanged, so the old bitmap is
                    // recycled only when a new one was made.
                    if (scaled !== bitmap) bitmap.recycle()
                    bitmap = scaled
                }
                // EXIF is read again from the original bytes because the decoded bitmap carries no
                // metadata. Other MIME types keep their decoded orientation.
                if (bounds.outMimeType in ThumbnailCache.supportedMimeTypes) {
                    val exifInterface =
                        ExifInterface(
                            ByteArrayInputStream(bytes),
                        )
                    if (
                        exifInterface.isFlipped ||
                        exifInterface.rotationDegrees != 0
                    ) {
                        val matrix = Matrix()
                        if (exifInterface.isFlipped) {
                            matrix.postScale(
                                -1f,
                                1f,
                            )
                        }
                        if (exifInterface.rotationDegrees != 0) {
                            matrix.postRotate(
                                exifInterface.rotationDegrees.toFloat(),
                            )
                        }
                        // A 90-degree turn swaps the sides, so 256 × 192 becomes 192 × 256, which
                        // still fits the square bound.
                        val rotated =
                            Bitmap.createBitmap(
                                bitmap,
                                0,
                                0,
                                bitmap.width,
                                bitmap.height,
                                matrix,
                                true,
                            )
                        if (rotated !== bitmap) bitmap.recycle()
                        bitmap = rotated
                    }
                }
                // Checks the finished bitmap against both maxSize and the byte budget, since
                // scaling and rotating produce new allocations.
                require(
                    bitmap.width <= maxSize &&
                        bitmap.height <= maxSize &&
                        bitmap.allocationByteCount <=
                        2L * 1024 * 1024,
                ) {
                    "Image exceeds the preview output bounds"
                }
                bitmap
            }.onFailure { bitmap.recycle() }.getOrThrow()
        }
    }
}
