package remote.smb

/** One share as the server's SRVSVC NetShareEnum (level 1) lists it; type 0 is a disk share. */
data class ShareInfo(val name: String, val type: Int, val remark: String?)
