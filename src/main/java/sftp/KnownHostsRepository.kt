package sftp

import com.jcraft.jsch.HostKey
import com.jcraft.jsch.HostKeyRepository
import com.jcraft.jsch.UserInfo
import app.ui.components.hostKeyFingerprints
import java.io.File
import java.security.MessageDigest
import java.util.Base64

/**
 * SSH host keys in an OpenSSH known_hosts file ("host[,host] type base64-key"; "[host]:port" for a
 * port other than 22). An unknown host is NOT_INCLUDED, which JSch answers by asking the user info
 * (trust on first use, then add); a stored key of the same type that differs is CHANGED, which
 * JSch (2.27 and later) refuses with JSchChangedHostKeyException once the user info says no.
 */
class KnownHostsRepository(private val file: File) : HostKeyRepository {

    @Synchronized
    override fun check(host: String, key: ByteArray): Int {
        val offered = runCatching { HostKey(host, key) }.getOrNull() ?: return HostKeyRepository.NOT_INCLUDED
        val stored = getHostKey(host, offered.type)
        if (stored.isEmpty()) return HostKeyRepository.NOT_INCLUDED
        val match = stored.any { MessageDigest.isEqual(Base64.getDecoder().decode(it.key), key) }
        return if (match) HostKeyRepository.OK else HostKeyRepository.CHANGED
    }

    @Synchronized
    override fun add(hostkey: HostKey, ui: UserInfo?) {
        // Two first connections at once (the session and its thumbnail loader) both find the host
        // unknown; the second adds nothing.
        if (getHostKey(hostkey.host, hostkey.type).any { it.key == hostkey.key }) return
        file.parentFile?.mkdirs()
        file.appendText("${hostkey.host} ${hostkey.type} ${hostkey.key}\n")
    }

    override fun remove(host: String?, type: String?) = remove(host, type, null)

    /** Drops [host] (any host when null) from the lines whose key matches [type] and [key]. */
    @Synchronized
    override fun remove(host: String?, type: String?, key: ByteArray?) {
        if (!file.isFile) return
        var removed = false
        val kept = file.readLines().mapNotNull { line ->
            val entry = parseEntry(line).hostKey ?: return@mapNotNull line
            if (type != null && entry.type != type) return@mapNotNull line
            if (key != null && !MessageDigest.isEqual(Base64.getDecoder().decode(entry.key), key)) return@mapNotNull line
            val hosts = entry.host.split(',')
            val rest = hosts.filterNot { host == null || hostMatches(it, host) }
            if (rest.size == hosts.size) return@mapNotNull line
            removed = true
            if (rest.isEmpty()) null
            else line.trim().let { it.replaceRange(LINE_REGEX.matchEntire(it)!!.groups[2]!!.range, rest.joinToString(",")) }
        }
        if (removed) file.writeText(kept.joinToString("") { "$it\n" })
    }

    override fun getKnownHostsRepositoryID(): String = file.path

    override fun getHostKey(): Array<HostKey> = getHostKey(null, null)

    @Synchronized
    override fun getHostKey(host: String?, type: String?): Array<HostKey> {
        if (!file.isFile) return emptyArray()
        return file.readLines().mapNotNull { parseEntry(it).hostKey }
            .filter { key ->
                (type == null || key.type == type) &&
                    (host == null || key.host.split(',').any { hostMatches(it, host) })
            }
            .toTypedArray()
    }

    fun lookup(host: String): List<HostKey> = getHostKey(host, null).toList()

    /** "SHA256:" fingerprints of the keys stored for [host] and [port]. */
    fun readHostKeys(host: String, port: Int): List<Fingerprint> = hostKeyFingerprints(false, this, host, port)

    fun removeHostKeys(host: String, port: Int) = remove(hostPort(host, port), null, null)

    /** A comment, blank or unreadable line gives an entry without a key. */
    fun parseEntry(line: String): HostKeyEntry {
        val match = LINE_REGEX.matchEntire(line.trim()) ?: return HostKeyEntry(null)
        if (match.groups[1] != null) return HostKeyEntry(null)
        val (_, hosts, type, key) = match.destructured
        val bytes = runCatching { Base64.getDecoder().decode(key) }.getOrNull() ?: return HostKeyEntry(null)
        return HostKeyEntry(runCatching { HostKey(hosts, bytes).takeIf { it.type == type } }.getOrNull())
    }

    fun hostMatches(pattern: String, host: String?): Boolean = Companion.hostMatches(pattern, host)

    companion object {
        /** Groups: 1 marker (@cert-authority, @revoked), 2 hosts, 3 key type, 4 key, 5 comment. */
        val LINE_REGEX = Regex("""^(@\S+\s+)?([^#\s]\S*)\s+(\S+)\s+(\S+)(\s.*)?$""")

        /** Case-insensitive; '*' and '?' are wildcards as in OpenSSH. */
        fun hostMatches(pattern: String, host: String?): Boolean {
            if (host == null) return false
            val regex = pattern.lowercase().split('*').joinToString(".*") { part ->
                part.split('?').joinToString(".") { Regex.escape(it) }
            }
            return Regex(regex).matches(host.lowercase())
        }

        fun hostPort(host: String, port: Int): String = if (port == 22) host.trim() else "[${host.trim()}]:$port"
    }
}
