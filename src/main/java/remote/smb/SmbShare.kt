package remote.smb

/** A browsable disk share of the server. */
data class SmbShare(val name: String, val remark: String? = null)
