/*
 * Declares what a storage backend offers: listing, reading, writing, copying, moving, renaming,
 * deleting and creating files and folders, plus checks that compare paths and backends. The
 * methods that take a continuation return Object, the shape Kotlin gives suspend functions, so
 * such a call may return COROUTINE_SUSPENDED and deliver its result later. The remaining methods
 * answer directly.
 */
package app.cache.pending;

import java.io.InputStream;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public interface RemoteStorage {
    /**
     * size is a boxed Long, so a caller can pass null.
     */
    Object writeFromStream(String path, InputStream input, String fileName, Long size, C1.c_2 onProgress, ContinuationImpl continuation);

    Object listFiles(String path, ContinuationImpl continuation);

    boolean isSamePath(String first, String second);

    Object getFileInfo(String path, ContinuationImpl continuation);

    /**
     * downloadFile is declared with a plain Continuation, while most other suspending methods here
     * take a ContinuationImpl.
     */
    Object downloadFile(String sourcePath, String targetPath, Long size, C1.c_2 onProgress, Continuation continuation);

    Object renameFile(String path, String newName, ContinuationImpl continuation);

    String getParentPath(String path);

    Object deleteFile(String path, ContinuationImpl continuation);

    Object fileExists(String path, ContinuationImpl continuation);

    Object copyFile(String sourcePath, String targetPath, ContinuationImpl continuation);

    Object connect(ContinuationImpl continuation);

    Object moveFile(String sourcePath, String targetPath, ContinuationImpl continuation);

    boolean isSameStorage(RemoteStorage other);

    boolean canTransferDirectly(RemoteStorage other, String sourcePath, String targetPath);

    /**
     * isDirectory returns a boxed Boolean, so an implementation may answer null as well as true or
     * false.
     */
    Boolean isDirectory(String path);

    Object createFile(String parentPath, String name, ContinuationImpl continuation);

    Object createDirectory(String parentPath, String name, Continuation continuation);

    int getTypeId();

    Object getFileSize(String path, ContinuationImpl continuation);

    Object openInputStream(String path, ContinuationImpl continuation);

    /**
     * transferFrom receives the other backend along with both paths, so the implementing storage
     * is the receiving side of the transfer.
     */
    Object transferFrom(RemoteStorage source, String sourcePath, String targetPath, ContinuationImpl continuation);
}
