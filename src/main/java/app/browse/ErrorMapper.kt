/*
 * Turns failures into user-facing text and normalizes path strings for root checks. buildError and
 * buildCountedError pair an operation label with the reason from toUiError, which searches the
 * whole cause chain rather than only the top exception. normalizePath feeds isUnderRoot, so
 * containment checks ignore missing leading slashes, doubled slashes and trailing slashes.
 */
package app.browse

import com.zenletor.data.archive.ArchiveConflictException
import app.ui.text.BrowseError
import app.ui.text.DynamicText
import app.ui.text.PluralText
import app.ui.text.ResourceText
import com.zenletor.viewmodel.DestinationConflictException
import com.zenletor.viewmodel.UiTextException
import com.zenletor.R
import java.io.FileNotFoundException
import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException

internal object ErrorMapper {
  fun buildError(resId: Int, error: Throwable): ResourceText =
    ResourceText(
      resId = R.string.operation_failed_reason, args = listOf(ResourceText(resId), error.toUiError())
    )

  /** The failure message of an operation, or none for a cancelled one (the user asked for it). */
  fun failureText(resId: Int, error: Throwable): ResourceText? =
    if (error is CancellationException) null else buildError(resId, error)

  fun isUnderRoot(
    path: String,
    rootPath: String,
  ): Boolean {
    val normalizedPath: String = normalizePath(path)
    val normalizedRoot: String = normalizePath(rootPath)
    // A root of "/" contains every path. Otherwise the "$normalizedRoot/" prefix keeps "/data2"
    // from counting as under "/data", while "/data" itself still matches by equality.
    return if (normalizedRoot == "/") {
      true
    } else {
      normalizedPath == normalizedRoot || normalizedPath.startsWith("$normalizedRoot/")
    }
  }

  fun normalizePath(path: String): String {
    val trimmed: String = path.trim()
    if (trimmed.isEmpty()) return "/"
    if (trimmed.contains("://")) return trimmed.removeSuffix("/")
    val absolute: String =
      if (trimmed.startsWith("/")) trimmed else "/$trimmed"
    // For example, "a//b/" becomes "/a//b/", then "/a/b/", then "/a/b". "///" collapses to "/", is
    // stripped to empty, and falls back to "/".
    return absolute.replace(Regex("/{2,}"), "/").removeSuffix("/")
      .ifEmpty { "/" }
  }

  fun buildCountedError(
    count: Int, total: Int, messageRes: Int, error: Throwable,

    ): PluralText =
    PluralText(
      resId = R.plurals.items_failed_counted, quantity = total, args = listOf(
        count,
        total,
        ResourceText(messageRes),
        error.toUiError(),
      ),

      )

  fun Throwable.toUiError(): BrowseError {
    // The list runs from this throwable down through each cause until one is null.
    val causes = generateSequence(this) { it.cause }.toList()
    val conflict = causes.firstOrNull {
      it is DestinationConflictException || it is ArchiveConflictException
    }
    val uiTextException = causes.filterIsInstance<UiTextException>()
    // The first matching branch wins. A UiTextException anywhere in the chain beats everything
    // else, then a conflict (its message names the item, or is empty if the message is null), then
    // permission, network, timeout and not-found. Last comes this throwable's own trimmed message,
    // or the generic unknown-error text.
    return when {
      uiTextException.any() -> uiTextException.first().text
      conflict != null -> ResourceText(
        R.string.would_overwrite_item_s, args = listOf(DynamicText(conflict.message ?: ""))
      )

      causes.any { it is SecurityException } -> ResourceText(R.string.permission_denied)
      causes.any {
        it is UnknownHostException || it is ConnectException || it is NoRouteToHostException
      } ->
        ResourceText(R.string.unable_to_reach_the_remote_server)

      causes.any { it is SocketTimeoutException } -> ResourceText(R.string.the_request_timed_out)
      causes.any { it is FileNotFoundException } -> ResourceText(R.string.source_item_was_not_found)
      else -> message?.trim()?.takeIf { it.isNotEmpty() }?.let(::DynamicText)
        ?: ResourceText(R.string.unknown_error)
    }
  }
}
