/*
 * Sets the activity's storageGranted flag from a permission result: kind 0 reads a map of
 * per-permission grants, and other kinds query all-files access.
 */
package app.dispatch

import android.os.Build
import android.os.Environment
import com.zenletor.app.MainActivity

class PermissionCallback(
    @JvmField val activity: MainActivity,
    @JvmField val kind: Int,
) {
    fun onResult(result: Any?) {
        if (kind == 0) {
            result as Map<String, Boolean>
            // An empty map counts as granted.
            activity.storageGranted.value = result.values.all { it }
            return
        }
        activity.storageGranted.value = if (Build.VERSION.SDK_INT >= 30) {
            Environment.isExternalStorageManager()
        } else {
            true
        }
    }
}
