/*
 * Decides whether to show the payment result by combining an in-memory flag with a stored shown
 * counter and the notification permission state.
 */
package app.notifications

import com.redmadrobot.plazius.model.storage.CommonStorage
import common.AlertManager
import permissions.PermissionsManager

class PaymentResultTracker(
    private val storage: CommonStorage,
    private val permissionsManager: PermissionsManager
) : AlertManager {

    private var resultShown = false

    override fun markResultShown() {
        resultShown = false
        val paymentResultWasShown = storage.incrementPaymentResultWasShown()
        if (paymentResultWasShown >= 1 || permissionsManager.isNotificationPermissionGranted()) {
            storage.clearPaymentResultWasShown()
        }
    }

    override fun arePermissionsGranted(): Boolean {
        return permissionsManager.isNotificationPermissionGranted()
    }

    override fun shouldShowResult(): Boolean {
        // The first call after construction or after markResultShown sets the flag, so later calls
        // return false until markResultShown resets it.
        if (resultShown) return false
        resultShown = true
        return storage.paymentResultWasShownCount() == 0 && !permissionsManager.isNotificationPermissionGranted()
    }
}
