/*
 * Zero-argument function whose variant picks the job. Variant 0 returns the application's storage
 * roots, and any other value returns a Boolean telling whether storage access is granted.
 */
package app.browse;

import android.app.Application;
import android.os.Build;
import android.os.Environment;
import app.helpers.AppUtils;
import app.storage.StorageUtils;

import java.util.Set;

public final class StorageCheck implements kotlin.jvm.functions.Function0 {
    public final int variant;
    public final Application application;

    /**
     * Takes the application first and the variant second, the reverse of the field order.
     */
    public StorageCheck(Application application, int variant) {
        this.variant = variant;
        this.application = application;
    }

    // Variant 0 lists the storage roots, any other tells whether storage access is granted
    @Override
    public final Object invoke() {
        Application application = this.application;
        switch (this.variant) {
            case 0:
                Set<String> set = StorageUtils.ignoredVolumeNames;
                return StorageUtils.listStorageRoots(application);
            default:
                // Below API level 30, access means the read-storage runtime permission is granted
                // (checkSelfPermission returns 0 for granted). From level 30 on, it means
                // all-files access as reported by isExternalStorageManager.
                if (Build.VERSION.SDK_INT < 30) {
                    return Boolean.valueOf(androidx.core.content.ContextCompat.checkSelfPermission(application, "android.permission.READ_EXTERNAL_STORAGE") == 0);
                }
                return Boolean.valueOf(Environment.isExternalStorageManager());
        }
    }
}
