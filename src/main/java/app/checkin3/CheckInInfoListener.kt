/*
 * Declares a listener callback invoked with an organization's check-in info.
 */
package app.checkin3

import com.redmadrobot.plazius.model.app.checkin.OrganizationCheckInInfo

interface CheckInInfoListener {

    fun onCheckInInfo(info: OrganizationCheckInInfo)
}
