package app.ui.components

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasTestTag
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.unit.dp
import androidx.test.core.app.ApplicationProvider
import com.zenletor.app.waitInRealTime
import com.zenletor.data.model.FileItem
import com.zenletor.data.model.FileSource
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.util.Date

/** Which kind of thumbnail FileThumbnailOrIcon gives each file. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "mdpi")
class FileThumbnailSelectionTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val tmp = TemporaryFolder()

    private val sizePx = 40

    private fun show(content: @Composable () -> Unit) {
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent { content() }
    }

    private fun local(name: String, source: FileSource = FileSource.LOCAL): FileItem {
        val file = File(tmp.root, name).apply { writeText("x") }
        return FileItem(name, file.path, false, file.length(), Date(file.lastModified()), source = source)
    }

    private fun remote(name: String) = FileItem(name, "/srv/$name", false, 10, Date(1000), source = FileSource.SFTP)

    private fun bitmap() = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888)

    private fun shown(tag: String, name: String): SemanticsMatcher = hasTestTag(tag) and hasAnyAncestor(hasTestTag("row-$name"))

    private fun assertShows(tag: String, name: String) {
        // The thumbnails load on IO threads: wait in real time, as long as a loaded machine needs.
        compose.waitInRealTime(30_000) { compose.onAllNodes(shown(tag, name), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
    }

    private fun assertNotShown(tag: String, name: String) {
        check(compose.onAllNodes(shown(tag, name), useUnmergedTree = true).fetchSemanticsNodes().isEmpty()) { "$name shows $tag" }
    }

    @Test
    fun eachKindOfFileGetsItsThumbnailAndTheRestAnIcon() {
        val video = local("clip.mp4")
        ShadowMediaMetadataRetriever.addScaledFrame(DataSource.toDataSource(video.path), 0, sizePx, sizePx, bitmap())
        val pdf = local("doc.pdf")
        // The PDF renderer needs the device's pdfium, so the page is put where the renderer keeps it.
        PdfThumbnails.cache.put("${fileCacheKey(pdf)}|${sizePx}x$sizePx", bitmap())
        val apk = local("app.apk")
        val packageInfo = PackageInfo().apply {
            packageName = "com.example.tool"
            applicationInfo = ApplicationInfo().apply { packageName = "com.example.tool" }
        }
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>().packageManager)
            .setPackageArchiveInfo(apk.path, packageInfo)
        val files = listOf(
            video, pdf, apk, local("photo.jpg"), local("notes.txt"),
            FileItem("Music", tmp.root.path, true),
            remote("beach.jpg"), remote("remote.pdf"), local("other.apk", FileSource.SAF),
        )
        val remoteLoader = object : ThumbnailProvider {
            override suspend fun loadThumbnail(item: FileItem, size: Int): Bitmap? = if (item.name == "beach.jpg") bitmap() else null
        }
        show {
            Column {
                files.forEach { file ->
                    Box(Modifier.testTag("row-${file.name}")) {
                        FileThumbnailOrIcon(file, 40.dp, thumbnailPreloadSpec = remoteLoader)
                    }
                }
            }
        }
        assertShows("video-thumbnail", "clip.mp4")
        assertShows("pdf-thumbnail", "doc.pdf")
        assertShows("apk-thumbnail", "app.apk")
        assertShows("remote-image-thumbnail", "beach.jpg")
        // A local image goes to Coil, not to the icon.
        assertNotShown("file-icon", "photo.jpg")
        // Folders, text files, PDFs of a server and APKs outside local storage keep their icon.
        for (name in listOf("notes.txt", "Music", "remote.pdf", "other.apk")) assertShows("file-icon", name)
    }

    @Test
    fun aRemoteImageWithoutALoaderKeepsItsIcon() {
        val file = remote("beach.jpg")
        show {
            Box(Modifier.testTag("row-${file.name}")) { FileThumbnailOrIcon(file, 40.dp) }
        }
        assertShows("file-icon", "beach.jpg")
        assertNotShown("remote-image-thumbnail", "beach.jpg")
    }
}
