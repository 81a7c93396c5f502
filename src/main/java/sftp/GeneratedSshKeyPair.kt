package sftp

import java.io.File

/** Generated SSH key pair on disk. */
data class GeneratedSshKeyPair(val privateKeyFile: File, val publicKeyFile: File, val publicKey: String)
