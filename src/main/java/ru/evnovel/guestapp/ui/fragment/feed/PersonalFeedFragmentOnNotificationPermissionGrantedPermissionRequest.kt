/*
 * Wraps the feed fragment in the PermissionRequest handed to the notification rationale callback.
 * proceed asks the system for the permission, and cancel reports a rejection. Once the fragment is
 * gone, both calls do nothing.
 */
package ru.evnovel.guestapp.ui.fragment.feed

import permissions.dispatcher.PermissionRequest
import java.lang.ref.WeakReference

internal class PersonalFeedFragmentOnNotificationPermissionGrantedPermissionRequest(
  target: PersonalFeedFragment
) : PermissionRequest {
  /**
   * A weak reference, so a rationale UI that keeps this object does not keep a destroyed fragment
   * alive.
   */
  private val weakTarget: WeakReference<PersonalFeedFragment> = WeakReference(target)

  override fun proceed() {
    val target = weakTarget.get() ?: return
    // 10 is the request code of the notification permission request
    target.requestPermissions(PERMISSION_ONNOTIFICATIONPERMISSIONGRANTED, 10)
  }

  override fun cancel() {
    val target = weakTarget.get() ?: return
    target.onNotificationPermissionRejected()
  }
}
