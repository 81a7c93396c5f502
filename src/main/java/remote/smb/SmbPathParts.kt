package remote.smb

/** A path split into the share and the backslash-separated path inside it ("" for the share root). */
data class SmbPathParts(@JvmField val shareName: String, @JvmField val path: String)
