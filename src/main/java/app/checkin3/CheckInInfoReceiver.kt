/*
 * Declares a receiver that accepts one organization's check-in info object.
 */
package app.checkin3

import com.redmadrobot.plazius.model.app.checkin.OrganizationCheckInInfo

interface CheckInInfoReceiver {

    fun receiveCheckInInfo(checkInInfo: OrganizationCheckInInfo)
}
