/*
 * Implements many small one-argument mappings chosen by kind, and each casts its argument to the
 * type it expects. They include predicates, field extractors, hex formatting of bytes, SMB share
 * filtering and conversion, a WebDAV range-probe check, a root command launcher, and string keys
 * for home-screen entries. The secondary constructor always selects kind 9, the range probe.
 */
package app.tasks

import app.browse.BrowserSession
import app.ui.text.UiText as UiEvent
import app.storage.FolderShortcut
import app.storage.StorageEntry
import app.webdav.WebDavRanges
import webdav2.PlaybackMetadata as RemoteSize
import webdav2.WebDavClient
import com.zenletor.data.model.Bookmark
import com.zenletor.data.model.FileItem
import com.zenletor.data.model.FileTypeFilter
import com.zenletor.data.model.HomeLayout
import com.zenletor.data.model.HomeSection
import java.io.File
import okhttp3.Response
import remote.smb.ShareInfo
import remote.smb.SmbShare

class MappingFunction(
    val kind: Int,
) : (Any?) -> Any? {

    // Range probe for a WebDAV resource.
    constructor(client: WebDavClient) : this(9)

    override fun invoke(it: Any?): Any? {
        return when (kind) {
            0 -> it == null
            // as? yields null when the element is not a CoroutineDispatcher, instead of throwing.
            1 -> (it as kotlin.coroutines.CoroutineContext.Element) as? kotlinx.coroutines.CoroutineDispatcher
            2 -> it
            3 -> (it as Int) + 1
            4 -> (it as Throwable).cause
            // Gives two lowercase hex digits per byte; negative bytes are taken as unsigned, so 10
            // gives "0a" and -1 gives "ff".
            5 -> "%02x".format(it as Byte)
            // True only when the low 16 bits of type are all zero.
            6 -> ((it as ShareInfo).type and 0xffff) == 0
            7 -> {
                val share = it as ShareInfo
                // A share whose trimmed name is empty maps to null. A blank remark becomes null,
                // but the share is kept.
                val name = share.name.trim().takeIf { trimmed -> trimmed.isNotEmpty() }
                if (name != null) {
                    val remark = share.remark?.trim()?.takeIf { trimmed -> trimmed.isNotEmpty() }
                    SmbShare(name, remark)
                } else {
                    null
                }
            }
            8 -> (it as SmbShare).name.lowercase()
            9 -> {
                val response = it as Response
                val contentRange = response.header("Content-Range")
                // A 416 reply whose Content-Range matches the empty-range pattern means an empty
                // resource and gives size 0. Any other reply must be a 206 whose range is exactly
                // 0-0 with a positive total and one readable byte; for example, 0-0 with total
                // 1234 gives RemoteSize(1234).
                if (response.code != 416 || contentRange == null ||
                    !WebDavRanges.emptyRangePattern.matches(contentRange)
                ) {
                    if (response.code != 206) {
                        throw IllegalStateException("WebDAV server did not provide a usable byte range")
                    }
                    val range = WebDavRanges.parseContentRange(contentRange)
                    if (range.start == 0L && range.end == 0L) {
                        val total = range.total
                        if (total > 0L) {
                            if (WebDavRanges.readBytes(response, 1).size != 1) {
                                throw IllegalArgumentException("WebDAV range probe returned no byte")
                            }
                            return RemoteSize(total)
                        }
                    }
                    throw IllegalArgumentException("WebDAV range probe returned mismatched bounds")
                }
                RemoteSize(0L)
            }
            10 -> {
                val file = it as File
                // Keeps directories but leaves out those whose name starts with ".pending-".
                file.isDirectory && !file.name.startsWith(".pending-")
            }
            11 -> "%02x".format(it as Byte)
            // Starts the string as a command under su with the global mount namespace and returns
            // the Process without waiting for it.
            12 -> ProcessBuilder(listOf("su", "--mount-master", "-c", it as String)).start()
            13 -> {
                // Only checks the argument type and returns Unit; a wrong type throws
                // ClassCastException.
                it as UiEvent
                Unit
            }
            14 -> HomeLayout.sectionKey(it as HomeSection)
            15 -> HomeLayout.sectionOrder(it as HomeSection)
            16 -> "%02x".format(it as Byte)
            17 -> it as Long
            18 -> (it as Pair<*, *>).first
            19 -> {
                it as String
                Unit
            }
            20 -> (it as FileTypeFilter).name
            21 -> (it as FileItem).path
            22 -> (it as FileItem).path
            23 -> it as Int
            24 -> (it as FileItem).path
            25 -> (it as Map.Entry<*, *>).key
            26 -> {
                val entry = it as StorageEntry
                "storage:" + entry.kind + ":" + entry.id + ":" + entry.path
            }
            27 -> "session:" + (it as BrowserSession).id
            28 -> "bookmark:" + (it as Bookmark).id
            else -> "folder:" + (it as FolderShortcut).path
        }
    }
}
