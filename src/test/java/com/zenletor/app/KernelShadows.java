/*
 * Runs the descriptor and Os calls that Robolectric fakes against the host's real Linux kernel,
 * through a JNA binding of libc. Kernel numbers move between the layers through the private fd
 * field of FileDescriptor: number reads that field and descriptor writes it. proc turns a number
 * into its /proc/self/fd link, and reopen opens that link again as a fresh ParcelFileDescriptor.
 * KernelDescriptorShadow stands in for ParcelFileDescriptor's pipe, dup and getFd, and
 * KernelOsShadow for the libcore.io.Linux calls. Most libc results pass through check and leave as
 * an ErrnoException; a test turns both shadows on by naming them in its @Config shadows.
 */
package com.zenletor.app;

import android.os.ParcelFileDescriptor;
import android.system.ErrnoException;
import android.system.OsConstants;
import android.system.StructPollfd;
import android.system.StructStat;
import com.sun.jna.Library;
import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.Pointer;
import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.AccessDeniedException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.NoSuchFileException;
import java.nio.file.NotLinkException;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.Arrays;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLinux;
import org.robolectric.shadows.ShadowParcelFileDescriptor;

/**
 * The calls of the device's kernel that the Shizuku user service makes and Robolectric's Android
 * lacks, done on this machine's Linux (through JNA's libc): ParcelFileDescriptor pipes that are
 * kernel pipes (Robolectric's are temporary files: a dup is a frozen copy, and a reader meets the
 * end as soon as it catches up with the writer), dup of path-only and folder descriptors, and the
 * Os calls of SafeFileOps (open with O_PATH, the stat family, mkdir, remove, rename, pread, poll,
 * ...), which Robolectric answers with RandomAccessFile or not at all. Readable and writable ends
 * stay Robolectric's file-backed descriptors, opened again on /proc/self/fd, so parcelling works.
 */
public final class KernelShadows {
    /**
     * Each method binds by name to the libc function of the same name; size_t and ssize_t results
     * appear as long, which matches a 64-bit host, and a null byte[] reaches C as a null pointer.
     */
    private interface LibC extends Library {
        int pipe(int[] fds);
        int dup(int fd);
        int open(String path, int flags, int mode);
        int close(int fd);
        int mkdir(String path, int mode);
        int remove(String path);
        int rename(String from, String to);
        long pread(int fd, byte[] buffer, long count, long offset);
        int fchmod(int fd, int mode);
        int fchown(int fd, int uid, int gid);
        int fsync(int fd);
        int getuid();
        long getxattr(String path, String name, byte[] value, long size);
        int setxattr(String path, String name, byte[] value, long size, int flags);
        int poll(Pointer fds, int count, int timeoutMs);
    }

    /**
     * Loaded once when the class initialises; JNA saves errno per thread after each call, which
     * check and createPipe read through Native.getLastError.
     */
    private static final LibC LIBC = Native.load("c", LibC.class);
    /**
     * True on aarch64 hosts, where open has to translate O_NOFOLLOW.
     */
    private static final boolean ARM = System.getProperty("os.arch").startsWith("aarch64");
    /**
     * Linux's O_PATH bit, as it appears in the flags of /proc/self/fdinfo, tested by dup.
     */
    private static final int O_PATH = 0x200000;

    /**
     * Opens FileDescriptor's private int fd field to reflection; it is looked up again on each
     * call.
     */
    private static Field fdField() throws NoSuchFieldException {
        Field field = FileDescriptor.class.getDeclaredField("fd");
        field.setAccessible(true);
        return field;
    }

    private static int number(FileDescriptor fd) {
        try {
            return fdField().getInt(fd);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Wraps an existing kernel number in a new FileDescriptor; nothing is opened or duplicated, so
     * both objects name the same kernel descriptor.
     */
    private static FileDescriptor descriptor(int number) {
        try {
            FileDescriptor fd = new FileDescriptor();
            fdField().setInt(fd, number);
            return fd;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String proc(int fd) {
        return "/proc/self/fd/" + fd;
    }

    /**
     * Opening the /proc/self/fd link makes the kernel give a new descriptor on the same pipe or
     * file, which stays valid after the original number is closed.
     */
    private static ParcelFileDescriptor reopen(int fd, int mode) throws IOException {
        return ParcelFileDescriptor.open(new File(proc(fd)), mode);
    }

    /** The result of a libc call; -1 throws with the call's errno. */
    private static long check(String call, long result) throws ErrnoException {
        // Any negative result throws, not only -1; errno is read right after the call, so no other
        // native call may come between the call and check.
        if (result < 0) throw new ErrnoException(call, Native.getLastError());
        return result;
    }

    @Implements(ParcelFileDescriptor.class)
    public static class KernelDescriptorShadow extends ShadowParcelFileDescriptor {
        @Implementation
        protected static ParcelFileDescriptor[] createPipe() throws IOException {
            // pipe(2) puts the read end in fds[0] and the write end in fds[1].
            int[] fds = new int[2];
            if (LIBC.pipe(fds) < 0) throw new IOException("pipe failed: errno " + Native.getLastError());
            // Each end is reopened through /proc, so Robolectric gets file-backed descriptors on
            // the same kernel pipe; the read end is opened read-only and the write end read-write.
            try {
                return new ParcelFileDescriptor[] {
                    reopen(fds[0], ParcelFileDescriptor.MODE_READ_ONLY), reopen(fds[1], ParcelFileDescriptor.MODE_READ_WRITE),
                };
            } finally {
                // The first two numbers are closed whether or not the reopening worked; on success
                // the reopened descriptors keep the kernel pipe alive.
                LIBC.close(fds[0]);
                LIBC.close(fds[1]);
            }
        }

        /**
         * A path-only or folder descriptor is duplicated by the kernel; a pipe's end or a file is
         * opened again with the same access (a new descriptor of the same pipe or file).
         */
        @Implementation
        protected static ParcelFileDescriptor dup(FileDescriptor fd) throws IOException {
            int n = number(fd);
            String flags = Files.readAllLines(Path.of("/proc/self/fdinfo/" + n)).stream()
                .filter(line -> line.startsWith("flags:")).findFirst().orElseThrow().substring(6).trim();
            // Parsed in base 8 because fdinfo prints the flags in octal; 010000000 becomes
            // 0x200000, the O_PATH bit.
            int mode = Integer.parseInt(flags, 8);
            // Path-only descriptors and open folders take the kernel's dup; Files.isDirectory
            // follows the /proc link to the folder it names.
            if ((mode & O_PATH) != 0 || Files.isDirectory(Path.of(proc(n)))) {
                try {
                    int copy = (int) check("dup", LIBC.dup(n));
                    // ParcelFileDescriptor's FileDescriptor constructor is found and called
                    // reflectively; an errno or reflection failure becomes an IOException.
                    return ParcelFileDescriptor.class.getConstructor(FileDescriptor.class).newInstance(descriptor(copy));
                } catch (ErrnoException | ReflectiveOperationException e) {
                    throw new IOException(e);
                }
            }
            // Anything else is reopened through /proc, so unlike a kernel dup it gets its own file
            // offset; the low two bits hold the access mode, so flags 0100000 give 0 and
            // read-only, while 0100002 give 2 and read-write.
            return reopen(n, (mode & 3) == 0 ? ParcelFileDescriptor.MODE_READ_ONLY : ParcelFileDescriptor.MODE_READ_WRITE);
        }

        @Implementation
        @Override
        protected int getFd() {
            // Reads the number from the wrapped FileDescriptor, which for descriptors built here
            // is the kernel number itself.
            return number(getFileDescriptor());
        }
    }

    /**
     * Shadows the non-SDK class libcore.io.Linux on top of Robolectric's ShadowLinux; the calls
     * below go to the host's libc or java.nio instead.
     */
    @Implements(className = "libcore.io.Linux", isInAndroidSdk = false)
    public static class KernelOsShadow extends ShadowLinux {
        private static StructStat stat(String path, LinkOption... options) throws ErrnoException {
            try {
                // The unix:* view returns dev, ino, mode, nlink, uid, gid, rdev, size and the
                // three times in one call.
                Map<String, Object> a = Files.readAttributes(Path.of(path), "unix:*", options);
                // The two trailing zeros fill block size and block count, which this view does not
                // provide.
                return new StructStat((Long) a.get("dev"), (Long) a.get("ino"), (Integer) a.get("mode"),
                    (Integer) a.get("nlink"), (Integer) a.get("uid"), (Integer) a.get("gid"), (Long) a.get("rdev"),
                    (Long) a.get("size"), seconds(a.get("lastAccessTime")), seconds(a.get("lastModifiedTime")),
                    seconds(a.get("ctime")), 0, 0);
            } catch (NoSuchFileException e) {
                // Java's exceptions are mapped back to errno values; any other IOException becomes
                // EIO.
                throw new ErrnoException("stat", OsConstants.ENOENT);
            } catch (AccessDeniedException e) {
                throw new ErrnoException("stat", OsConstants.EACCES);
            } catch (IOException e) {
                throw new ErrnoException("stat", OsConstants.EIO);
            }
        }

        private static long seconds(Object time) {
            // Truncates to whole seconds: 1999 ms gives 1.
            return ((FileTime) time).toMillis() / 1000;
        }

        @Implementation
        @Override
        protected FileDescriptor open(String path, int flags, int mode) throws ErrnoException {
            // Robolectric's OsConstants carry x86 values; arm64 has O_NOFOLLOW at 0x8000.
            if (ARM && (flags & 0x20000) != 0) flags = (flags & ~0x20000) | 0x8000;
            // libc gets flags and mode unchanged apart from that remap, and the new number is
            // wrapped directly.
            return descriptor((int) check("open", LIBC.open(path, flags, mode)));
        }

        @Implementation
        public void close(FileDescriptor fd) throws ErrnoException {
            // If close fails, check throws before the field is reset.
            check("close", LIBC.close(number(fd)));
            try {
                // Marking the object with -1 keeps a later number() from naming a kernel
                // descriptor that is closed and may have been reused.
                fdField().setInt(fd, -1);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        @Implementation
        @Override
        protected StructStat fstat(FileDescriptor fd) throws ErrnoException {
            // Stats the /proc/self/fd link with links followed, which reaches the file the
            // descriptor has open rather than the link.
            return stat(proc(number(fd)));
        }

        @Implementation
        @Override
        protected StructStat lstat(String path) throws ErrnoException {
            return stat(path, LinkOption.NOFOLLOW_LINKS);
        }

        @Implementation
        @Override
        public StructStat stat(String path) throws ErrnoException {
            // An empty option array makes stat follow symbolic links.
            return stat(path, new LinkOption[0]);
        }

        @Implementation
        @Override
        public void mkdir(String path, int mode) throws ErrnoException {
            check("mkdir", LIBC.mkdir(path, mode));
        }

        @Implementation
        public void remove(String path) throws ErrnoException {
            // C's remove deletes a file, or a folder when it is empty.
            check("remove", LIBC.remove(path));
        }

        @Implementation
        public void rename(String from, String to) throws ErrnoException {
            check("rename", LIBC.rename(from, to));
        }

        @Implementation
        public String readlink(String path) throws ErrnoException {
            try {
                // Returns the link's target as stored, not resolved; NotLinkException maps to
                // EINVAL and any other I/O error, whatever its cause, to ENOENT.
                return Files.readSymbolicLink(Path.of(path)).toString();
            } catch (NotLinkException e) {
                throw new ErrnoException("readlink", OsConstants.EINVAL);
            } catch (IOException e) {
                throw new ErrnoException("readlink", OsConstants.ENOENT);
            }
        }

        @Implementation
        @Override
        protected int pread(FileDescriptor fd, byte[] bytes, int offset, int count, long position) throws ErrnoException {
            // A scratch buffer of count bytes is filled from position without moving the
            // descriptor's offset, then copied into bytes at offset; at end of file read is 0 and
            // nothing is copied.
            byte[] buffer = new byte[count];
            int read = (int) check("pread", LIBC.pread(number(fd), buffer, count, position));
            System.arraycopy(buffer, 0, bytes, offset, read);
            return read;
        }

        @Implementation
        public void fchmod(FileDescriptor fd, int mode) throws ErrnoException {
            check("fchmod", LIBC.fchmod(number(fd), mode));
        }

        @Implementation
        public void fchown(FileDescriptor fd, int uid, int gid) throws ErrnoException {
            check("fchown", LIBC.fchown(number(fd), uid, gid));
        }

        @Implementation
        public void fsync(FileDescriptor fd) throws ErrnoException {
            check("fsync", LIBC.fsync(number(fd)));
        }

        @Implementation
        public int getuid() {
            // The host process's real uid.
            return LIBC.getuid();
        }

        @Implementation
        public byte[] getxattr(String path, String name) throws ErrnoException {
            // A size of 0 with no buffer asks only for the value's length, so a 5-byte value gets
            // a 5-byte array.
            byte[] value = new byte[(int) check("getxattr", LIBC.getxattr(path, name, null, 0))];
            // The second call fills the array and returns the length read, which copyOf trims to;
            // a value that grew between the calls makes this call fail through check.
            return Arrays.copyOf(value, (int) check("getxattr", LIBC.getxattr(path, name, value, value.length)));
        }

        @Implementation
        public void setxattr(String path, String name, byte[] value, int flags) throws ErrnoException {
            // The whole array is written as the value, and flags pass through to setxattr(2).
            check("setxattr", LIBC.setxattr(path, name, value, value.length, flags));
        }

        /** poll(2) on the descriptors; struct pollfd is { int fd; short events; short revents; }. */
        @Implementation
        public int poll(StructPollfd[] fds, int timeoutMs) throws ErrnoException {
            // One 8-byte struct pollfd per entry, so entry i starts at 8*i: for i = 2, fd is at
            // 16, events at 20 and revents at 22.
            Memory table = new Memory(8L * fds.length);
            for (int i = 0; i < fds.length; i++) {
                table.setInt(8L * i, number(fds[i].fd));
                table.setShort(8L * i + 4, fds[i].events);
                table.setShort(8L * i + 6, (short) 0);
            }
            // The result counts entries with events and is 0 on timeout; a negative timeout waits
            // without limit, as poll(2) defines.
            int ready = (int) check("poll", LIBC.poll(table, fds.length, timeoutMs));
            // Every entry's revents is copied back, including zeros for entries with nothing
            // ready.
            for (int i = 0; i < fds.length; i++) fds[i].revents = table.getShort(8L * i + 6);
            return ready;
        }
    }
}
