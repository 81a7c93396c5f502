/*
 * Collects the URIs that another app shared through a send intent and refuses any that this app
 * serves itself. URIs come from EXTRA_STREAM, with the intent's clip data as a fallback when that
 * gives none. An intent with any other action returns an empty list without checks, while a send
 * intent with nothing shared, or with any refused URI, throws.
 */
package app.compat

import android.content.ContentResolver
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Parcelable
import android.os.Process
import androidx.core.content.IntentCompat
import com.zenletor.app.MainActivity

/**
 * The files another app shares with this one (ACTION_SEND / ACTION_SEND_MULTIPLE): content URIs
 * of other apps only; throws IllegalArgumentException when there are none or one is refused.
 */
fun resolveSharedUris(activity: MainActivity, intent: Intent): List<Uri> {
    val uris = when (intent.action) {
        Intent.ACTION_SEND -> {
            // From API 34 the typed IntentCompat getter is used; older releases read the extra
            // untyped and keep it only if it is a Uri.
            val stream: Uri? = if (Build.VERSION.SDK_INT >= 34) {
                IntentCompat.getParcelableExtra(intent, Intent.EXTRA_STREAM, Uri::class.java)
            } else {
                intent.getParcelableExtra<Parcelable>(Intent.EXTRA_STREAM) as? Uri
            }
            if (stream != null) listOf(stream) else emptyList()
        }

        Intent.ACTION_SEND_MULTIPLE -> (
            if (Build.VERSION.SDK_INT >= 34) {
                IntentCompat.getParcelableArrayListExtra(intent, Intent.EXTRA_STREAM, Uri::class.java)
            } else {
                intent.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)
            }
            ) ?: emptyList()

        else -> return emptyList()
    }.ifEmpty {
        // Read only when EXTRA_STREAM gave nothing; clip items without a URI are skipped.
        buildList<Uri> {
            val clipData = intent.clipData
            for (i in 0 until (clipData?.itemCount ?: 0)) {
                clipData?.getItemAt(i)?.uri?.let(::add)
            }
        }
    }.toList()

    if (uris.isEmpty()) throw IllegalArgumentException("No shared files")

    // One provider entry can declare several authorities separated by ';', so each is split out
    // and compared on its own.
    val authorities = (activity.packageManager.getPackageInfo(
        activity.packageName,
        PackageManager.GET_PROVIDERS
    ).providers ?: emptyArray())
        .flatMap { provider ->
            provider.authority.orEmpty().split(';')
        }.toSet()

    // Only content URIs served by other apps are accepted; this app's own providers are refused.
    uris.forEach { uri ->
        val authority = uri.authority.orEmpty()
        // A URI passes only with the content scheme and a non-blank authority that has no '@' and
        // no explicit port. Its authority must also match none of this app's declared authorities,
        // ignoring case, and its provider must not resolve to this app's own uid.
        val allowed = uri.scheme == ContentResolver.SCHEME_CONTENT &&
            authority.isNotBlank() &&
            '@' !in authority &&
            uri.port == -1 &&
            authorities.none { it.equals(authority, ignoreCase = true) } &&
            activity.packageManager.resolveContentProvider(authority, 0)
                ?.applicationInfo?.uid != Process.myUid()
        if (!allowed) {
            throw IllegalArgumentException("Unsupported shared file URI")
        }
    }
    return uris
}
