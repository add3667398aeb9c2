package ru.evnovel.guestapp.presentation.view.checkin

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.redmadrobot.plazius.model.app.checkin.OrganizationCheckInInfo
import com.redmadrobot.plazius.ui_data.check_in.CheckInRpkData

/**
 * The check-in by payment code screen: the code, its renewal and the way to the cheque code.
 */
interface CheckInRpkView : MvpView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showData(rpkData: CheckInRpkData)

    /** The code's lifetime is over: the screen asks the presenter for a new one. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun notifyToRefreshRpk()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showEnterTalvoVioScreen(organization: OrganizationCheckInInfo)
}
