package permissions

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/**
 * Checks runtime permissions and the answers to permission requests.
 */
object PermissionChecker {

    /** Whether [context] holds every one of [permissions]. */
    fun hasPermissions(context: Context, vararg permissions: String): Boolean =
        permissions.all { isPermissionGranted(context, it) }

    /** Same as [hasPermissions]. */
    fun hasSelfPermissions(context: Context, vararg permissions: String): Boolean =
        hasPermissions(context, *permissions)

    /** Whether [context] holds [permission]; without a context, it does not. */
    fun isPermissionGranted(context: Context?, permission: String): Boolean =
        context != null &&
            ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    /** Whether every answer of a permission request is a grant (an empty answer is a refusal). */
    fun allGranted(vararg grantResults: Int): Boolean =
        grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }

    /** Same as [allGranted]. */
    fun verifyPermissions(vararg grantResults: Int): Boolean = allGranted(*grantResults)

    /** Whether the system would show a rationale for any of [permissions] to [fragment]. */
    fun shouldShowRationale(fragment: Fragment, vararg permissions: String): Boolean =
        permissions.any { fragment.shouldShowRequestPermissionRationale(it) }
}
