/*
 * Implements several single-method callback interfaces in one class, with the kind field picking a
 * variant inside the methods that have more than one. Each method forwards to a library helper,
 * casts, or rethrows. A kind value matters only to whichever interface method the instance is
 * called through.
 */
package app.dispatch

import android.app.Application
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.colorspace.ColorSpaces
import androidx.compose.ui.graphics.colorspace.DoubleFunction
import androidx.compose.ui.graphics.colorspace.Rgb
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextInclusionStrategy
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import app.cache.pending.RemoteStorage
import app.ftp.connection.FtpFileSource
import com.zenletor.data.model.ConnectionProtocol
import com.zenletor.data.model.RemoteConnection
import result.Callback2
import callback.Consumer
import iofunction.Listener
import org.apache.commons.net.ftp.FTPFile
import org.apache.commons.net.ftp.FTPFileFilter
import org.apache.commons.net.ftp.FTPFileFilters
import org.apache.commons.net.imap.IMAP
import remote.smb.SmbFileSystem
import sftp.SftpFileSystem
import webdav2.WebDavClient
import java.io.File
import java.io.IOException

class CallbackAdapter(
    @JvmField
    val kind: Int,
) : Callback2, DoubleFunction, Consumer, TextInclusionStrategy, VisualTransformation,
    FTPFileFilter, IMAP.IMAPChunkListener, Listener {

    /**
     * The value must be a non-null Boolean; the cast throws otherwise, and the result is
     * discarded.
     */
    override fun onResult(value: Any?) {
        value as Boolean
    }

    @Throws(IOException::class)
    override fun accept(value: Any?) {
        // Rethrows the received exception; a value that is not an IOException throws
        // ClassCastException instead.
        throw value as IOException
    }

    override fun chunkReceived(imap: IMAP): Boolean = IMAP.a(imap)

    override fun filter(text: AnnotatedString): TransformedText = VisualTransformation.a(text)

    /**
     * Kind 11 accepts every non-null file; kinds other than 10 and 11 go to the second filter
     * helper.
     */
    override fun accept(file: FTPFile?): Boolean = when (kind) {
        10 -> FTPFileFilters.a(file)
        11 -> file != null
        else -> FTPFileFilters.b(file)
    }

    override fun invoke(receiver: Double): Double = when (kind) {
        1 -> ColorSpaces.a(receiver)
        2 -> ColorSpaces.b(receiver)
        else -> Rgb.h(receiver)
    }

    override fun isIncluded(receiver: Rect, value: Rect): Boolean = when (kind) {
        5 -> TextInclusionStrategy.Companion.c(receiver, value)
        6 -> TextInclusionStrategy.Companion.a(receiver, value)
        else -> TextInclusionStrategy.Companion.b(receiver, value)
    }
}
