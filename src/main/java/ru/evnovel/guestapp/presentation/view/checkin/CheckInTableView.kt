/*
 * Declares what a presenter can ask the check-in table screen to do: set up its views from
 * CheckInTableData, or open the order-waiting screen or one of two check-in screens for an
 * organization.
 */
package ru.evnovel.guestapp.presentation.view.checkin

import com.arellomobile.mvp.MvpView
import com.redmadrobot.plazius.model.app.checkin.OrganizationCheckInInfo

import com.redmadrobot.plazius.dto.check_in.OrderWaitingParams

import ru.evnovel.guestapp.ui_data.checkin.CheckInTableData

interface CheckInTableView : MvpView {
    fun initViews(data: CheckInTableData)
    fun showRpkCheckInScreen(organization: OrganizationCheckInInfo)
    fun showOrderWaitingScreen(params: OrderWaitingParams)
    fun showTalvoVioCheckInScreen(organization: OrganizationCheckInInfo)
}
