/*
 * Pairs each requested permission with the grant flag at the same index.
 */
package device

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager

/** The permissions the app asks for that are granted now. */
object PermissionsHelper {

    fun getGrantedPermissions(context: Context): List<String> {
        val info = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS)
        val requested = info.requestedPermissions.orEmpty()
        // A missing flags array or index counts as not granted.
        return requested.filterIndexed { i, _ ->
            (info.requestedPermissionsFlags?.getOrNull(i) ?: 0) and PackageInfo.REQUESTED_PERMISSION_GRANTED != 0
        }
    }
}
