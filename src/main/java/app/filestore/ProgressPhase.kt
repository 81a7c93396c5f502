package app.filestore

import java.io.Serializable

/** What the asset side of [AtomicFileWriter] reports to: a compressed asset, and results by id. */
interface ProgressPhase {
    fun onCompressedAsset()

    fun report(id: Int, data: Serializable?)
}

/** The profile format version bytes [AtomicFileWriter] picks by Android release. */
object DownloadRequest {
    val VERSION_SDK_26 = "005\u0000".toByteArray()
    val VERSION_SDK_27 = "009\u0000".toByteArray()
    val VERSION_SDK_28 = "010\u0000".toByteArray()
    val VERSION_SDK_31 = "015\u0000".toByteArray()
}
