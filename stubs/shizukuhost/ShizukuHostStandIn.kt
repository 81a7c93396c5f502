/*
 * STAND-IN for the Shizuku manager app (the host that runs Shizuku's server and starts user
 * services), which these machines lack. It answers the Shizuku client in this process: version 13,
 * permission granted, and a bound user service is created here from its class name, so a Shizuku
 * session reaches the app's own ShizukuUserService in-process; that service does the file work.
 * Commands run as this process's user. Tests call ShizukuHostStandIn.install(context) first.
 */
package shizukuhost

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import android.os.IInterface
import android.os.Process
import moe.shizuku.server.IRemoteProcess
import moe.shizuku.server.IShizukuApplication
import moe.shizuku.server.IShizukuService
import moe.shizuku.server.IShizukuServiceConnection
import rikka.shizuku.Shizuku
import rikka.shizuku.ShizukuApiConstants

class ShizukuHostStandIn(private val context: Context) : IShizukuService.Stub() {
    private val services = mutableMapOf<IBinder, IBinder>()

    override fun getVersion(): Int = ShizukuApiConstants.SERVER_VERSION

    override fun getUid(): Int = Process.myUid()

    override fun checkPermission(permission: String?): Int = context.checkSelfPermission(permission ?: "")

    override fun newProcess(cmd: Array<out String>?, env: Array<out String>?, dir: String?): IRemoteProcess =
        throw UnsupportedOperationException("The stand-in host starts user services only")

    override fun getSELinuxContext(): String? = null

    override fun getSystemProperty(name: String?, defaultValue: String?): String? = defaultValue

    override fun setSystemProperty(name: String?, value: String?) = Unit

    /** Creates the user service named in [options] here and hands its binder to [connection]. */
    override fun addUserService(connection: IShizukuServiceConnection, options: Bundle): Int {
        @Suppress("DEPRECATION")
        val component = options.getParcelable<ComponentName>(ShizukuApiConstants.USER_SERVICE_ARG_COMPONENT)
            ?: return -1
        val type = Class.forName(component.className)
        val service = runCatching { type.getConstructor(Context::class.java).newInstance(context) }
            .getOrElse { type.getConstructor().newInstance() } as IInterface
        services[connection.asBinder()] = service.asBinder()
        connection.connected(service.asBinder())
        return 0
    }

    override fun removeUserService(connection: IShizukuServiceConnection, options: Bundle): Int {
        services.remove(connection.asBinder())
        return 0
    }

    override fun requestPermission(requestCode: Int) = Unit

    override fun checkSelfPermission(): Boolean = true

    override fun shouldShowRequestPermissionRationale(): Boolean = false

    override fun attachApplication(application: IShizukuApplication, args: Bundle?) {
        application.bindApplication(
            Bundle().apply {
                putInt(ShizukuApiConstants.BIND_APPLICATION_SERVER_VERSION, ShizukuApiConstants.SERVER_VERSION)
                putInt(ShizukuApiConstants.BIND_APPLICATION_SERVER_PATCH_VERSION, ShizukuApiConstants.SERVER_PATCH_VERSION)
                putInt(ShizukuApiConstants.BIND_APPLICATION_SERVER_UID, Process.myUid())
                putBoolean(ShizukuApiConstants.BIND_APPLICATION_PERMISSION_GRANTED, true)
                putBoolean(ShizukuApiConstants.BIND_APPLICATION_SHOULD_SHOW_REQUEST_PERMISSION_RATIONALE, false)
            },
        )
    }

    override fun exit() = Unit

    override fun attachUserService(binder: IBinder?, options: Bundle?) = Unit

    override fun dispatchPackageChanged(intent: Intent?) = Unit

    override fun isHidden(uid: Int): Boolean = false

    override fun dispatchPermissionConfirmationResult(requestUid: Int, requestPid: Int, requestCode: Int, data: Bundle?) = Unit

    override fun getFlagsForUid(uid: Int, mask: Int): Int = 0

    override fun updateFlagsForUid(uid: Int, mask: Int, value: Int) = Unit

    companion object {
        /** Makes the Shizuku client of this process talk to a new stand-in host. */
        fun install(context: Context) {
            Shizuku.onBinderReceived(ShizukuHostStandIn(context.applicationContext).asBinder(), context.packageName)
        }
    }
}
