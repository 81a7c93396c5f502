/*
 * Checks FileItem's rules that derive type and MIME type from the name's extension, the size
 * formatting in powers of 1024, which sources count as network sources, the type filters, the
 * leading-dot visibility toggle and category sorting. The helpers build files or folders under one
 * fixed path, with size, modification time and source set where a rule needs them.
 */
package com.zenletor.data.model

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class ModelRulesTest {
    /**
     * The third argument false marks a plain file; folder passes true.
     */
    private fun file(name: String, size: Long = 0, modified: Long = 0, source: FileSource = FileSource.LOCAL) =
        FileItem(name, "/storage/emulated/0/$name", false, size, Date(modified), source = source)

    private fun folder(name: String) = FileItem(name, "/storage/emulated/0/$name", true)

    @Test
    fun typeAndMimeComeFromTheExtension() {
        val photo = file("Holiday.JPG")
        // The extension is lowercased, so JPG maps to jpg and image/jpeg.
        assertEquals("jpg", photo.extension)
        assertEquals("image/jpeg", photo.mimeType)
        assertTrue(photo.isImage && photo.usesLocalImageThumbnail)
        // The same image on an SFTP source gets no local thumbnail.
        assertFalse(file("Holiday.jpg", source = FileSource.SFTP).usesLocalImageThumbnail)
        assertTrue(file("clip.mkv").isVideo && file("song.flac").isAudio)
        assertTrue(file("app.apk").isApk && file("doc.pdf").isPdf && file("notes.log").isText)
        assertTrue(file("backup.tar.gz").isArchive && file("data.zst").isArchive)
        // An unknown extension falls back to the generic binary MIME type.
        assertEquals("application/octet-stream", file("blob.unknownext").mimeType)
        // A name that is only a leading dot and a word has no extension.
        assertEquals("", file(".bashrc").extension)
        val dir = folder("Pictures.jpg")
        // A directory is never an image or archive, whatever its name ends with.
        assertFalse(dir.isImage || dir.isArchive)
        assertEquals(FileItem.DIRECTORY_MIME_TYPE, dir.mimeType)
    }

    @Test
    fun formatFileSizeUsesPowersOf1024() {
        // Below 1024 the value stays in bytes; above it one decimal is shown, as 1536 / 1024 = 1.5
        // KB.
        assertEquals("0 B", FileItem.formatFileSize(0))
        assertEquals("1023 B", FileItem.formatFileSize(1023))
        assertEquals("1.5 KB", FileItem.formatFileSize(1536))
        assertEquals("3.0 GB", FileItem.formatFileSize(3L * 1024 * 1024 * 1024))
        assertEquals("1.0 MB", file("a", size = 1024 * 1024).formattedSize)
    }

    @Test
    fun onlyRemoteProtocolsAreNetworkSources() {
        val network = FileSource.entries.filter { it.isNetwork() }
        // List equality also checks that the network sources come in enum declaration order.
        assertEquals(listOf(FileSource.SFTP, FileSource.FTP, FileSource.SMB, FileSource.WEBDAV), network)
    }

    @Test
    fun fileTypeFilterKeepsOneKindAndAllKeepsEverything() {
        val items = listOf(folder("DCIM"), file("a.png"), file("b.mp4"), file("c.docx"), file("d.zip"), file("e.apk"))
        // ALL keeps everything, including the folder.
        assertEquals(items, items.filter(FileTypeFilter.ALL::matches))
        assertEquals(listOf("a.png"), items.filter(FileTypeFilter.IMAGES::matches).map { it.name })
        assertEquals(listOf("c.docx"), items.filter(FileTypeFilter.DOCUMENTS::matches).map { it.name })
        assertEquals(listOf("d.zip"), items.filter(FileTypeFilter.ARCHIVES::matches).map { it.name })
        assertEquals(listOf("e.apk"), items.filter(FileTypeFilter.APKS::matches).map { it.name })
    }

    @Test
    fun localVisibilityTogglesTheLeadingDot() {
        // Visible names gain a dot; hidden ones lose all leading dots, so ..notes.txt becomes
        // notes.txt; ... would leave nothing and gives null, and non-local files also give null.
        assertEquals(".notes.txt", LocalFileVisibility.targetName(file("notes.txt")))
        assertEquals("notes.txt", LocalFileVisibility.targetName(file("..notes.txt")))
        assertNull(LocalFileVisibility.targetName(file("...")))
        assertNull(LocalFileVisibility.targetName(file("notes.txt", source = FileSource.SMB)))
    }

    @Test
    fun categorySortOrdersByTheChosenKeyAndDirection() {
        val items = listOf(file("b.txt", size = 30, modified = 1), file("A.txt", size = 10, modified = 3), file("c.png", size = 20, modified = 2))
        // With items b(size 30, time 1), A(10, 3) and c(20, 2), the default sorts by name ignoring
        // case; size descending gives 30, 20, 10; date ascending gives 1, 2, 3; type puts png
        // before txt, with A before b.
        assertEquals(listOf("A.txt", "b.txt", "c.png"), items.applyCategorySort(CategorySort()).map { it.name })
        assertEquals(listOf("b.txt", "c.png", "A.txt"), items.applyCategorySort(CategorySort(SortBy.SIZE, SortOrder.DESCENDING)).map { it.name })
        assertEquals(listOf("b.txt", "c.png", "A.txt"), items.applyCategorySort(CategorySort(SortBy.DATE)).map { it.name })
        assertEquals(listOf("c.png", "A.txt", "b.txt"), items.applyCategorySort(CategorySort(SortBy.TYPE)).map { it.name })
    }
}
