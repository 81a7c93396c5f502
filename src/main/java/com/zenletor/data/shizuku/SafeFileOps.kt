/*
 * Performs file operations on absolute paths without following symbolic links: a path is split
 * into parent and name, the parent is walked from "/" one directory handle at a time, and each
 * file is checked by device and inode between its lstat, its path-only open and its real open.
 * useParentDirectory ties the walk to single-file operations, and openRegularFile backs both
 * reading and the fingerprint. beginAtomicWrite fingerprints the current file and compares it with
 * the caller's value. It then creates a private staging folder beside the file, holding a new
 * payload with the source's owner, mode and SELinux label, and passes them to an AtomicFileWriter.
 */
package com.zenletor.data.shizuku

import android.os.ParcelFileDescriptor
import android.system.ErrnoException
import android.system.Os
import android.system.OsConstants
import android.system.StructStat
import selinux.SecurityLabel
import app.filestore.AtomicFileWriter
import java.io.IOException
import java.security.MessageDigest
import java.util.UUID

/**
 * ownerUid is the uid the new staging folder must belong to before a payload is written into it.
 */
internal class SafeFileOps(val ownerUid: Int) {
    /**
     * Only the parent folders are walked safely; the last component is read as a link, and any
     * errno failure, such as it not being a link, becomes an IOException.
     */
    fun readTarget(path: String): String = useParentDirectory(path) { parent, name ->
        try { Os.readlink(parent.resolve(name)) } catch (e: ErrnoException) { throw IOException("Invalid symbolic-link target", e) }
    }

    /**
     * A null expectedFingerprint skips the change check; on success the returned writer receives
     * the parent, staging and payload handles.
     */
    fun beginAtomicWrite(path: String, expectedFingerprint: String?): AtomicFileWriter {
        val (parentPath, name) = splitParentAndName(path)
        val parent = openPathDirectory(parentPath)
        val stagingName = ".voyager-root-${UUID.randomUUID()}"
        var stagingDir: ParcelHandle? = null
        var payloadPfd: ParcelHandle? = null
        try {
            // Fingerprint, stat and label all come from one read-only descriptor, so they describe
            // the same file.
            val fingerprint: String; val sourceStat: StructStat; val securityContext: SecurityLabel?
            openRegularFile(OsConstants.O_RDONLY, parent.resolve(name)).use { source ->
                fingerprint = computeFingerprint(source) { false }
                sourceStat = Os.fstat(source.descriptor)
                securityContext = readSecurityContext(source.procPath)
            }
            // Nothing has been created yet when this or the hard-link check fails, so only the
            // parent handle needs closing.
            if (expectedFingerprint != null && fingerprint != expectedFingerprint) throw IOException("File changed since opening. Original preserved; reopen before saving.")
            if (sourceStat.st_nlink != 1L) throw IOException("Cannot replace a hard-linked file")
            // The random UUID name keeps the staging folder from colliding with existing entries,
            // and mkdir fails if the name already exists.
            Os.mkdir(parent.resolve(stagingName), DIR_MODE)
            val openedStagingDir = openDirectory(parent.resolve(stagingName)); stagingDir = openedStagingDir
            // The folder is reopened without following links and must belong to ownerUid with mode
            // 0700, with or without setgid, before anything is written into it.
            val stagingStat = Os.fstat(openedStagingDir.descriptor)
            if (stagingStat.st_uid != ownerUid) throw IOException("Staging folder changed")
            if ((stagingStat.st_mode and 0xfff) !in setOf(DIR_MODE, SETGID_DIR_MODE)) throw IOException("Unsafe staging permissions")
            // 0x80000 is O_CLOEXEC
            val create = OsConstants.O_WRONLY or OsConstants.O_CREAT or OsConstants.O_EXCL or OsConstants.O_NOFOLLOW or 0x80000
            // O_EXCL with O_NOFOLLOW means the payload must be a newly created file, never an
            // existing file or a link placed there.
            val descriptor = Os.open(openedStagingDir.resolve("payload"), create, FILE_MODE)
            // The raw descriptor is closed in every case, so only the duplicated handle stays
            // open.
            val pfd = try { ParcelHandle(ParcelFileDescriptor.dup(descriptor)) } finally { Os.close(descriptor) }; payloadPfd = pfd
            // Owner, group and permission bits are copied from the source so the replacement
            // matches the original.
            Os.fchown(pfd.descriptor, sourceStat.st_uid, sourceStat.st_gid); Os.fchmod(pfd.descriptor, sourceStat.st_mode and 0xfff)
            // The label is copied only when it contains a colon and differs from the label the new
            // payload already has.
            securityContext?.let { target -> if (':' in target.text && target.text != readSecurityContext(pfd.procPath)?.text) { Os.setxattr(pfd.procPath, "security.selinux", target.raw, 0) } }
            return AtomicFileWriter(this, parent, name, fingerprint, stagingName, openedStagingDir, pfd)
        } catch (error: Throwable) {
            // Cleanup removes the payload only if it was created, and the staging folder only if
            // it is still the one opened. If the folder was never opened, the path is removed only
            // when it is a directory. runCatching stops cleanup errors from hiding the original
            // error.
            val staging = stagingDir
            if (staging != null) {
                if (payloadPfd != null) runCatching { Os.remove(staging.resolve("payload")) }; runCatching { removeDirectoryIfSame(parent, stagingName, staging) }
            } else runCatching { val stagingPath = parent.resolve(stagingName); if (OsConstants.S_ISDIR(Os.lstat(stagingPath).st_mode)) Os.remove(stagingPath) }
            payloadPfd?.close(); stagingDir?.close(); parent.close()
            throw error
        }
    }

    companion object {
        /**
         * Octal modes: 0600 for the payload, 0700 for folders, and 0700 with setgid as the other
         * accepted staging mode.
         */
        val FILE_MODE = "600".toInt(8)
        val DIR_MODE = "700".toInt(8)
        val SETGID_DIR_MODE = "2700".toInt(8)

        // 0x280000 is O_PATH | O_CLOEXEC
        private const val PATH_ONLY_FLAGS = 0x280000

        /**
         * Called before every read chunk so a long fingerprint can be stopped by the caller's
         * callback.
         */
        fun checkCancelled(cancelled: () -> Boolean) {
            if (cancelled()) throw IOException("Write was cancelled")
        }

        fun deletePath(path: String) { useParentDirectory(path) { parent, name -> Os.remove(parent.resolve(name)) } }

        /** Identity, metadata, SELinux label and SHA-256 of the content of an open file. */
        fun computeFingerprint(file: ParcelHandle, cancelled: () -> Boolean): String {
            // The stat is taken before reading, so its size field records the file as it was when
            // the fingerprint began.
            val stat = Os.fstat(file.descriptor)
            // "?" stands in when the file has no readable label, so labelless files still get a
            // fingerprint.
            val label = readSecurityContext(file.procPath)?.text ?: "?"
            val size = stat.st_size
            val digest = MessageDigest.getInstance("SHA-256")
            val buffer = ByteArray(65536)
            var offset = 0L
            do {
                checkCancelled(cancelled)
                // pread reads at an explicit offset in 64 KiB chunks and leaves the descriptor's
                // own position untouched.
                val read = Os.pread(file.descriptor, buffer, 0, 65536, offset)
                if (read <= 0) break
                digest.update(buffer, 0, read)
                offset += read
            } while (offset <= 65536 + size)
            val hash = digest.digest().joinToString("") { "%02x".format(it) }
            // The result has three lines: device, inode, hex mode, uid, gid, link count, size,
            // mtime and ctime joined by colons, then the label, then the lowercase hex hash. A
            // change to any one of these gives a different string.
            return "${stat.st_dev}:${stat.st_ino}:${Integer.toHexString(stat.st_mode)}:${stat.st_uid}:${stat.st_gid}:${stat.st_nlink}:${stat.st_size}:${stat.st_mtime}:${stat.st_ctime}\n$label\n$hash"
        }

        /**
         * The parent handle is closed after block returns or throws, so block must not keep it.
         */
        fun <T> useParentDirectory(path: String, block: (ParcelHandle, String) -> T): T {
            val (parentPath, name) = splitParentAndName(path)
            return openPathDirectory(parentPath).use { parent -> block(parent, name) }
        }

        fun createDirectory(path: String) = useParentDirectory(path) { parent, name -> Os.mkdir(parent.resolve(name), DIR_MODE) }

        fun openDirectory(path: String): ParcelHandle {
            // With O_NOFOLLOW a link at the last component is opened as the link itself, so the
            // S_ISDIR check below rejects it.
            val descriptor = Os.open(path, OsConstants.O_NOFOLLOW or PATH_ONLY_FLAGS, 0)
            val handle = try { ParcelHandle(ParcelFileDescriptor.dup(descriptor)) } finally { Os.close(descriptor) }
            try {
                if (!OsConstants.S_ISDIR(Os.fstat(handle.descriptor).st_mode)) throw IOException("Folder changed or is a symbolic link")
                return handle
            } catch (e: Throwable) {
                handle.close()
                throw e
            }
        }

        fun openReadable(path: String): ParcelHandle = useParentDirectory(path) { parent, name -> openRegularFile(OsConstants.O_RDONLY, parent.resolve(name)) }

        /** Opens a regular file without following links, checking it stays the same file at each step. */
        fun openRegularFile(flags: Int, path: String): ParcelHandle {
            // The lstat, the path-only descriptor and the final descriptor must all be the same
            // regular file. A swap between steps changes device or inode and is refused.
            val linkStat = Os.lstat(path)
            if (!OsConstants.S_ISREG(linkStat.st_mode)) throw IOException("Only regular files can be read or edited; symbolic links and special files are unsupported")
            val pathDescriptor = Os.open(path, OsConstants.O_NOFOLLOW or PATH_ONLY_FLAGS, 0)
            val pathHandle = try { ParcelHandle(ParcelFileDescriptor.dup(pathDescriptor)) } finally { Os.close(pathDescriptor) }
            return pathHandle.use { opened ->
                val pathStat = Os.fstat(opened.descriptor)
                if (!OsConstants.S_ISREG(pathStat.st_mode) || !isSameFile(linkStat, pathStat)) throw IOException("Only regular files can be read or edited; symbolic links and special files are unsupported")
                // 0x80000 is O_CLOEXEC
                val descriptor = Os.open(opened.procPath, flags or 0x80000, 0)
                val handle = try { ParcelHandle(ParcelFileDescriptor.dup(descriptor)) } finally { Os.close(descriptor) }
                try {
                    if (!isSameFile(pathStat, Os.fstat(handle.descriptor))) throw IOException("Only regular files can be read or edited; symbolic links and special files are unsupported")
                } catch (e: Throwable) {
                    handle.close()
                    throw e
                }
                handle
            }
        }

        /** Walks from the root one component at a time so no symbolic link is followed. */
        fun openPathDirectory(path: String): ParcelHandle {
            // Each component is opened relative to the previous handle, and the previous handle is
            // closed only after the next one opens.
            var directory = openDirectory("/")
            try {
                for (part in path.split('/')) {
                    // Empty parts from leading or repeated slashes are skipped, so "/data//x"
                    // walks "data" then "x". "." and ".." are rejected.
                    if (part.isEmpty()) continue
                    if (part == "." || part == "..") throw IllegalArgumentException("Parent path must be canonical")
                    val next = openDirectory(directory.resolve(part))
                    directory.close()
                    directory = next
                }
                return directory
            } catch (e: Throwable) {
                directory.close()
                throw e
            }
        }

        /**
         * The entry is removed only while it is still the directory behind the given handle; a
         * different entry under that name is left alone.
         */
        fun removeDirectoryIfSame(parent: ParcelHandle, name: String, directory: ParcelHandle) {
            val stat = Os.lstat(parent.resolve(name))
            if (OsConstants.S_ISDIR(stat.st_mode) && isSameFile(stat, Os.fstat(directory.descriptor))) Os.remove(parent.resolve(name))
        }

        /**
         * Identity is device plus inode; path, name and timestamps are not compared.
         */
        fun isSameFile(first: StructStat, second: StructStat): Boolean = first.st_dev == second.st_dev && first.st_ino == second.st_ino

        /**
         * A missing or unreadable label gives null. The text form has trailing NULs trimmed, while
         * raw keeps the exact bytes for setxattr.
         */
        fun readSecurityContext(path: String): SecurityLabel? = try {
            val encoded = Os.getxattr(path, "security.selinux")!!
            SecurityLabel(encoded, String(encoded, Charsets.UTF_8).trimEnd('\u0000'))
        } catch (e: ErrnoException) { null }

        /**
         * Example: "/sdcard/a.txt/" trims to "/sdcard/a.txt" and gives ("/sdcard", "a.txt"). "/a"
         * gives ("/", "a"). "/" trims to an empty name and is rejected.
         */
        fun splitParentAndName(path: String): Pair<String, String> {
            if (!path.startsWith('/') || path.contains('\u0000')) throw IllegalArgumentException("Root paths must be absolute and contain no NUL")
            val trimmed = path.trimEnd('/')
            val name = trimmed.substringAfterLast('/', trimmed)
            if (name.isEmpty() || name == "." || name == "..") throw IllegalArgumentException("Invalid file name")
            val parent = trimmed.substringBeforeLast('/', trimmed).ifEmpty { "/" }
            return Pair(parent, name)
        }

        /**
         * lstat describes a link itself, not its target; a NUL separates the path from the
         * metadata.
         */
        fun fileSignatureBytes(path: String): ByteArray { val stat = Os.lstat(path); return "$path\u0000${Integer.toHexString(stat.st_mode)} ${stat.st_size} ${stat.st_mtime} ${stat.st_uid}:${stat.st_gid}\n".toByteArray() }
    }
}
