/*
 * Command to open check-in for an organization. The table number and the active visit are
 * optional, and ActiveVisitsUseCase fills in only the visit.
 */
package app.visits

import com.redmadrobot.evnovel.model.app.ActiveVisit
import com.redmadrobot.plazius.model.app.checkin.OrganizationCheckInInfo
import com.redmadrobot.plazius.model.app.checkin.TableNumber

data class SwitchToCheckInScreen(
    val organizationInfo: OrganizationCheckInInfo,
    val tableNumber: TableNumber? = null,
    val activeVisit: ActiveVisit? = null
) : CommandResult()
