package sftp

/** SSH host key fingerprint. */
data class Fingerprint(
    val algorithm: String, val sha256: String) {
    val fingerprint: String get() = sha256
}
