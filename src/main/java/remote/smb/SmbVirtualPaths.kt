package remote.smb

/** A path in virtual root mode (no fixed share): the server root, or a place on one share. */
sealed interface SmbVirtualPath

/** The server root "/", which lists the shares. */
object EmptyClickAction : SmbVirtualPath

/** "/Share/a/b" as the share "Share" and the path "a\b" inside it. */
data class DuplicateScanController(val shareName: String, val path: String) : SmbVirtualPath

object AppUtils {
    /** "/" and "" give the server root; "/Docs" gives (Docs, ""); "/Docs/a/b.txt" gives (Docs, "a\b.txt"). */
    fun validateFileName(path: String): SmbVirtualPath {
        val segments = path.split('/').filter { it.isNotEmpty() }
        if (segments.isEmpty()) return EmptyClickAction
        return DuplicateScanController(segments.first(), segments.drop(1).joinToString("\\"))
    }
}
