package sftp

import com.jcraft.jsch.HostKey

data class HostKeyEntry(
    /** Host key parsed from a known_hosts line, or null. */
    val hostKey: HostKey?) {
    override fun toString(): String {
        return "Entry(key=" + this.hostKey + ")"
    }

}
