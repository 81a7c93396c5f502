/*
 * Returns the stored host keys for one host and port as SHA-256 fingerprints, optionally calling
 * remove on the repository for that host and port first.
 */
package app.ui.components

import java.security.MessageDigest
import java.util.Base64
import sftp.Fingerprint
import sftp.KnownHostsRepository

fun hostKeyFingerprints(removeExisting: Boolean, hostKeys: KnownHostsRepository, host: String, port: Int): List<Fingerprint> {
    if (removeExisting) {
        hostKeys.remove(KnownHostsRepository.hostPort(host, port), null, null)
    }
    return hostKeys.getHostKey(KnownHostsRepository.hostPort(host, port), null).map { hostKey ->
        val type = hostKey.type
        // Hashes the Base64-decoded key bytes and encodes the digest as unpadded Base64 with a
        // SHA256: prefix, as OpenSSH prints it; a key that is not valid Base64 makes decode throw
        // IllegalArgumentException.
        val sha256 = MessageDigest.getInstance("SHA-256")
            .digest(Base64.getDecoder().decode(hostKey.key))
            .let { "SHA256:" + Base64.getEncoder().withoutPadding().encodeToString(it) }
        Fingerprint(type, sha256)
    }.toList()
}
