package ssh

/** A stored SSH host key as the host-keys dialog lists it: the same thing as [sftp.Fingerprint]. */
typealias StoredHostKey = sftp.Fingerprint
