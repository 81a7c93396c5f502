/*
 * Wraps a shell as a RemoteStorage. Each call builds a command with shellQuote'd paths and runs it
 * through Shell, which starts a process via config.start and wraps it in a ProcessSession. Short
 * commands collect their output in memory under a byte cap, while readFile and openForWrite stream
 * through a live session that is finished only at end of stream or on close. Listings come back as
 * a NUL-terminated path plus stat fields, and parseListing turns them into FileItems. Suspend
 * methods run on Dispatchers.IO and return failures as a Result through io.
 */
package app.cache.pending

import app.compat.shellQuote
import com.zenletor.data.model.FileItem
import com.zenletor.data.model.FileSource
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.FilterInputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Storage reached through a shell: root (`su`) or the Shizuku service. Every operation is one
 * shell command; Shizuku overrides the file-level ones with calls to its service.
 */
open class FileRepository(
    private val config: ShellCommandConfig,
    private val source: FileSource,
) : RemoteStorage, Closeable {
    val shell = Shell(config)

    /** Runs commands of [config] and collects their output. */
    class Shell(private val config: ShellCommandConfig) {
        /**
         * Runs [command] and returns its standard output, failing with its error text on a
         * non-zero exit, or when the output passes [maxBytes].
         */
        fun run(maxBytes: Int, command: String): ByteArray {
            val session = open(command)
            // Closing stdin up front tells the command that no input is coming, so a command that
            // reads stdin sees end of input instead of waiting.
            session.process.outputStream.close()
            val output = ByteArrayOutputStream()
            session.process.inputStream.use { input ->
                val buffer = ByteArray(8192)
                while (true) {
                    val count = input.read(buffer)
                    if (count < 0) break
                    // Checked before each chunk is written: with maxBytes 16 and 10 bytes already
                    // held, an 8-byte read gives 18 > 16, so the process is killed.
                    if (output.size() + count > maxBytes) {
                        session.process.destroyForcibly()
                        if (config.enforceRootOutputLimit) throw IOException("Root command output exceeds the allowed limit")
                        // Without the enforce flag the output is cut to exactly maxBytes; in the
                        // example above only 6 of the 8 bytes are kept, and the method returns
                        // without calling session.finish.
                        output.write(buffer, 0, maxBytes - output.size())
                        return output.toByteArray()
                    }
                    output.write(buffer, 0, count)
                }
            }
            // Reached only when the output stayed within maxBytes, after stdout has been drained
            // to end of stream.
            session.finish(config.daemonAbi)
            return output.toByteArray()
        }

        fun open(command: String): ProcessSession = ProcessSession(config.start(command))
    }

    open fun deletePath(path: String) {
        ShellFileTask(this, path, 3)()
    }

    /**
     * -L is tested as well because -e follows links, so a dangling symbolic link would otherwise
     * count as absent; 16 bytes is ample for the single digit echoed.
     */
    open fun pathExists(path: String): Boolean =
        String(shell.run(16, "if [ -e ${shellQuote(path)} ] || [ -L ${shellQuote(path)} ]; then echo 1; else echo 0; fi")).trim() == "1"

    /**
     * Only trailing newlines are stripped, so a link target with spaces or other trailing
     * whitespace stays intact.
     */
    open fun readLink(path: String): String = String(shell.run(PATH_OUTPUT_LIMIT, "readlink -- ${shellQuote(path)}")).trimEnd('\n')

    open fun createDirectory(path: String) {
        ShellSupport.runChecked(shell, "mkdir -- ${shellQuote(path)}")
    }

    /** Opens [path] for reading; the stream fails at its end if the command failed. */
    open fun readFile(path: String): InputStream {
        val session = shell.open("cat -- ${shellQuote(path)}")
        session.process.outputStream.close()
        return object : FilterInputStream(session.process.inputStream) {
            // Guards end so that session.finish runs at most once, even if a caller keeps reading
            // after end of stream.
            private var finished = false

            override fun read(): Int = super.read().also { if (it < 0) end() }

            override fun read(b: ByteArray, off: Int, len: Int): Int = super.read(b, off, len).also { if (it < 0) end() }

            private fun end() {
                if (!finished) {
                    finished = true
                    session.finish(config.daemonAbi)
                }
            }

            override fun close() {
                super.close()
                // Closing before end of stream destroys the process instead of finishing it, so an
                // abandoned read does not wait for cat to exit.
                if (!finished) session.process.destroy()
            }
        }
    }

    open fun openOutputStream(path: String, arg: String?): OutputStream = openForWrite(resolvePath(path), arg)

    open fun readBytes(path: String): ByteArray = shell.run(TEXT_LIMIT, "cat -- ${shellQuote(path)}")

    open fun readBytesRaw(path: String): ByteArray = readBytes(path)

    override fun close() {
    }

    /** Entries of [output]: each a NUL-terminated path and a line "mode size mtime uid:gid". */
    fun parseListing(output: ByteArray): List<FileItem> {
        val items = mutableListOf<FileItem>()
        var start = 0
        // Each record is the path bytes, a NUL, then the stat fields up to a newline. A missing
        // final newline makes the record run to the end of the output, and trailing bytes with no
        // NUL are dropped.
        while (start < output.size) {
            val nul = output.indexOf(0.toByte(), start)
            if (nul < 0) break
            val end = output.indexOf('\n'.code.toByte(), nul + 1).let { if (it < 0) output.size else it }
            val path = String(output, start, nul - start, Charsets.UTF_8)
            val fields = String(output, nul + 1, end - nul - 1, Charsets.UTF_8).trim().split(' ')
            start = end + 1
            if (fields.size < 4) throw IOException("Unexpected listing output for $path")
            // mode is the hex %f value from stat: for 41ed, mode and 0xF000 is 0x4000, a
            // directory, whose size is recorded as 0.
            val mode = fields[0].toInt(16)
            // Trailing slashes are removed before the last segment is taken, so "/" itself yields
            // an empty segment and is named "/".
            val name = path.trimEnd('/').substringAfterLast('/').ifEmpty { "/" }
            // stat's %Y is in seconds, so it is multiplied by 1000 for Date; owner keeps the raw
            // uid:gid pair.
            items += FileItem(
                name = name,
                path = path,
                isDirectory = mode and 0xF000 == 0x4000,
                size = if (mode and 0xF000 == 0x4000) 0L else fields[1].toLong(),
                lastModified = Date(fields[2].toLong() * 1000),
                isHidden = name.startsWith("."),
                permissions = permissionsOf(mode),
                owner = fields[3],
                source = source,
            )
        }
        return items
    }

    private fun ByteArray.indexOf(value: Byte, from: Int): Int {
        for (index in from until size) if (this[index] == value) return index
        return -1
    }

    private fun permissionsOf(mode: Int): String {
        val type = when (mode and 0xF000) {
            0x4000 -> 'd'
            0xA000 -> 'l'
            else -> '-'
        }
        // Position index maps to bit 8 - index: mode 0x1ED (octal 755) gives rwxr-xr-x.
        val bits = "rwxrwxrwx".mapIndexed { index, c -> if (mode and (1 shl (8 - index)) != 0) c else '-' }
        return type + bits.joinToString("")
    }

    /** The listing output of [path] alone. */
    fun statPath(path: String): ByteArray =
        shell.run(PATH_OUTPUT_LIMIT, "p=${shellQuote(path)}; printf '%s\\0' \"\$p\"; stat -c '%f %s %Y %u:%g' -- \"\$p\"")

    /** SHA-256 of the content, then size, time and inode: any change to the file changes it. */
    fun fingerprint(path: String): String = String(shell.run(PATH_OUTPUT_LIMIT, fingerprintCommand(shellQuote(path)))).trim()

    private fun fingerprintCommand(quoted: String): String =
        "[ -f $quoted ] || { echo 'Not a regular file' >&2; exit 1; }; sha256sum -- $quoted | cut -d' ' -f1; stat -c '%s:%Y:%i' -- $quoted"

    /**
     * Writes go to a staging file beside [path]; on close the staging file replaces the content
     * of [path], unless [expectedDigest] is given and no longer matches.
     */
    fun openForWrite(path: String, expectedDigest: String?): OutputStream {
        // A path with no slash has no parent here, so its staging file goes into
        // config.defaultDirectory.
        val parent = parentPath(path) ?: config.defaultDirectory
        // The staging name is ".voyager-" plus the first config.movePrefix hex digits of a random
        // UUID with its dashes removed.
        val staging = joinPath(parent, ".voyager-" + UUID.randomUUID().toString().replace("-", "").take(config.movePrefix))
        val target = shellQuote(path)
        // With a digest, the shell recomputes the fingerprint after the upload has reached the
        // staging file, and exits before the target is touched if the two differ.
        val check = expectedDigest?.let {
            "[ \"\$(${fingerprintCommand(target)})\" = ${shellQuote(it)} ] || { echo 'File changed since opening. Original preserved; reopen before saving.' >&2; exit 1; }; "
        }.orEmpty()
        // The staged content is copied into the existing target with cat rather than moved over
        // it, so the target keeps its inode, owner and mode; if cat > t fails, the command exits
        // and the target is left untouched.
        val command = "t=${shellQuote(staging)}; cat > \"\$t\" || exit 1; ${check}cat -- \"\$t\" > $target"
        return ShizukuOutputStream(this, TransferStream(shell.open(command), config.daemonAbi), staging)
    }

    fun readFileInfo(path: String): FileDetails = FileDetails(String(shell.run(PATH_OUTPUT_LIMIT, "stat -- ${shellQuote(path)}")).trim())

    fun createFolder(path: String) = createDirectory(path)

    fun createFile(path: String) {
        ShellSupport.runChecked(
            shell,
            "if [ -e ${shellQuote(path)} ] || [ -L ${shellQuote(path)} ]; then echo 'An item with this name already exists' >&2; exit 1; fi; : > ${shellQuote(path)}",
        )
    }

    /**
     * Examples: "/a/b/" gives "/a", "/a" gives "/", and both "a" and "/" give null.
     */
    fun parentPath(path: String): String? {
        val trimmed = path.trimEnd('/')
        if (trimmed.isEmpty()) return null
        val index = trimmed.lastIndexOf('/')
        return when {
            index < 0 -> null
            index == 0 -> "/"
            else -> trimmed.substring(0, index)
        }
    }

    /**
     * readlink -f resolves every link in the path; empty output falls back to the path as given.
     */
    fun canonicalPath(path: String): String = String(shell.run(PATH_OUTPUT_LIMIT, "readlink -f -- ${shellQuote(path)}")).trimEnd('\n').ifEmpty { path }

    fun openOutput(path: String, arg: String?): OutputStream = openOutputStream(path, arg)

    /** Reads [path] as text for the editor, with the fingerprint a save must still match. */
    suspend fun openText(path: String): Result<FileInfo> = io { ShellFileTask(this, path, 1)() as FileInfo }

    /** Saves editor [options] text over [file], refused if the file changed since it was opened. */
    suspend fun process(file: FileInfo, options: String): Result<Unit> = io { UiActionTask(this, file, options, 0)(); Unit }

    suspend fun loadFileDetails(path: String): Result<FileDetails> = io { ShellFileTask(this, path, 5)() as FileDetails }

    /**
     * Runs block on Dispatchers.IO and turns any thrown exception into a failed Result.
     */
    private suspend fun <T> io(block: () -> T): Result<T> = withContext(Dispatchers.IO) { runCatching(block) }

    override fun getTypeId(): Int = 5

    override suspend fun connect() {
        io { shell.run(16, "true") }.getOrThrow()
    }

    override fun getParentPath(path: String): String? = parentPath(path)

    /**
     * Two repositories count as the same storage when their FileSource matches, whatever their
     * config.
     */
    override fun isSameStorage(other: RemoteStorage): Boolean = other is FileRepository && other.source == source

    override fun isDirectory(path: String): Boolean? = null

    @Suppress("UNCHECKED_CAST")
    override suspend fun listFiles(path: String): Result<List<FileItem>> = io { ShellFileTask(this, path, 0)() as List<FileItem> }

    override suspend fun getFileInfo(path: String): Result<FileItem> = io { ShellFileTask(this, path, 4)() as FileItem }

    override suspend fun exists(path: String): Boolean = withContext(Dispatchers.IO) { pathExists(path) }

    override suspend fun delete(path: String): Result<Unit> = io { deletePath(path) }

    @Suppress("UNCHECKED_CAST")
    override suspend fun openInputStream(path: String): Result<InputStream> =
        runCatching { withContext(Dispatchers.IO, OpenSourceTask(this, path, null) as suspend CoroutineScope.() -> InputStream) }

    /** Closes the shell side of the session (Shizuku: unbinds its service). */
    @Suppress("UNCHECKED_CAST")
    override suspend fun disconnect() {
        withContext(Dispatchers.IO, CloseStreamTask(this, null) as suspend CoroutineScope.() -> Unit)
    }

    override suspend fun openOutputStream(path: String): Result<OutputStream> = io { openOutputStream(path, null) }

    /**
     * createFile fails first if the name is taken, so openNewFile does not overwrite; the stream
     * then writes through openForWrite's staging file.
     */
    override suspend fun openNewFile(parentPath: String, name: String): Result<NamedOutput> = io {
        val path = joinPath(parentPath, name)
        createFile(path)
        NamedOutput(name, path, openOutputStream(path, null))
    }

    override suspend fun createFile(parentPath: String, name: String): Result<FileItem> =
        io { FileMoveTask(this, parentPath, name, 1)() as FileItem }

    override suspend fun createDirectory(parentPath: String, name: String): Result<FileItem> =
        io { FileMoveTask(this, parentPath, name, 0)() as FileItem }

    override suspend fun renameFile(path: String, newName: String): Result<FileItem> =
        io { FileMoveTask(this, path, newName, 2)() as FileItem }

    override suspend fun copyFile(sourcePath: String, targetPath: String): Result<FileItem> = io {
        // cp -r copies directories as well; the target is then read back through statPath, so the
        // returned FileItem describes the copy.
        ShellSupport.runChecked(shell, "cp -r -- ${shellQuote(resolvePath(sourcePath))} ${shellQuote(targetPath)}")
        parseListing(statPath(targetPath)).first()
    }

    override suspend fun moveFile(sourcePath: String, targetPath: String): Result<FileItem> = io {
        // The explicit check, which also catches dangling links, turns an existing target into an
        // error; -n adds no-clobber, and -T treats the target as the new name rather than a folder
        // to move into.
        ShellSupport.runChecked(
            shell,
            "if [ -e ${shellQuote(targetPath)} ] || [ -L ${shellQuote(targetPath)} ]; then echo 'An item with this name already exists' >&2; exit 1; fi; mv -nT -- ${shellQuote(resolvePath(sourcePath))} ${shellQuote(targetPath)}",
        )
        parseListing(statPath(targetPath)).first()
    }

    /** What the details sheet shows for one path. */
    data class FileDetails(val summary: String)

    companion object {
        const val TEXT_LIMIT = 262_144
        private const val PATH_OUTPUT_LIMIT = 65_536

        /** Absolute, without "." parts, doubled or trailing slashes; ".." is refused. */
        @JvmStatic
        fun normalizePath(path: String): String {
            // Example: "a//./b/" becomes "/a/b", and an empty string or "/" becomes "/".
            val parts = path.split('/').filter { it.isNotEmpty() && it != "." }
            require(parts.none { it == ".." }) { "Paths with .. are not supported" }
            return "/" + parts.joinToString("/")
        }

        @JvmStatic
        fun resolvePath(path: String): String = normalizePath(path)

        @JvmStatic
        fun joinPath(parent: String, name: String): String {
            // The name must be a single path segment, so the joined path stays directly inside the
            // parent.
            require(name.isNotEmpty() && '/' !in name && name != "." && name != "..") { "Invalid name: $name" }
            return normalizePath(parent).trimEnd('/') + "/" + name
        }

        @JvmStatic
        fun decodeText(bytes: ByteArray): String = String(bytes, Charsets.UTF_8)

        @JvmStatic
        fun encodePath(name: String): String = normalizePath(name)
    }
}
