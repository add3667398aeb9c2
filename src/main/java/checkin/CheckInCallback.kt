/*
 * Callback that receives an organization check-in record once it is confirmed or cancelled.
 */
package checkin

import com.redmadrobot.plazius.model.app.checkin.OrganizationCheckInInfo

interface CheckInCallback {

    fun onCheckInConfirmed(checkIn: OrganizationCheckInInfo)

    fun onCheckInCancelled(checkIn: OrganizationCheckInInfo)
}
