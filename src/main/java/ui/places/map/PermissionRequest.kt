/*
 * Requests the post-notifications permission for PlacesMapFragment. If the permission is already
 * held, the fragment is told at once. If a rationale is due, the fragment gets a request object
 * whose proceed or cancel later starts the system request or reports a rejection. Otherwise the
 * system request is made directly.
 */
package ui.places.map

import android.Manifest
import java.lang.ref.WeakReference
import permissions.dispatcher.PermissionUtils

private const val REQUEST_POST_NOTIFICATIONS = 11

private val notificationPermissions = arrayOf(Manifest.permission.POST_NOTIFICATIONS)

fun PlacesMapFragment.requestPostNotifications() {
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *notificationPermissions)) {
        onNotificationPermissionGranted()
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(this, *notificationPermissions)) {
        onNotificationPermissionRationale(PermissionRequest(this))
    } else {
        requestPermissions(
            notificationPermissions,
            REQUEST_POST_NOTIFICATIONS
        )
    }
}

private class PermissionRequest(target: PlacesMapFragment) : permissions.dispatcher.PermissionRequest {
    /**
     * The weak reference keeps a pending dialog from holding the fragment alive; once the fragment
     * is collected, proceed and cancel do nothing.
     */
    private val targetRef = WeakReference(target)

    override fun proceed() {
        targetRef.get()?.requestPermissions(notificationPermissions, REQUEST_POST_NOTIFICATIONS)
    }

    override fun cancel() {
        targetRef.get()?.onNotificationPermissionRejected()
    }
}
