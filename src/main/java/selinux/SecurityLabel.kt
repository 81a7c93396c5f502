package selinux

/** A file's SELinux context: the attribute bytes as stored, and as text without trailing NULs. */
class SecurityLabel(val raw: ByteArray, val text: String)
