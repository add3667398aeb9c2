/*
 * Declares a single callback that takes an organization's check-in info.
 */
package app.checkin3

import com.redmadrobot.plazius.model.app.checkin.OrganizationCheckInInfo

interface CheckInInfoHandler {

    fun handleCheckInInfo(info: OrganizationCheckInInfo)
}
