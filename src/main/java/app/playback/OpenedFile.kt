package app.playback

import android.net.Uri
import java.io.Closeable

/** The content URI handed to the player; closing it ends the launch and releases the entry. */
class OpenedFile(val uri: Uri, private val closeable: Closeable) : Closeable {
    override fun close() = closeable.close()
}
