package mainview

import app.validation.CheckParams
import com.arellomobile.mvp.MvpView
import com.redmadrobot.evnovel.model.app.ActiveVisit
import com.redmadrobot.plazius.model.app.checkin.OrganizationCheckInInfo
import com.redmadrobot.plazius.model.app.checkin.TableNumber
import splitorder.SplitOrderParams

/**
 * View of the old main screen (bottom menu of [menu.MainMenuItem] tabs): shows errors and opens
 * the screen of the user's active visit.
 */
interface MainView : MvpView {

    fun showError(message: String)

    fun showErrorWithRetry(message: String)

    fun switchToCheckInScreen(organizationInfo: OrganizationCheckInInfo, number: TableNumber?, visit: ActiveVisit?)

    fun switchToCheckScreen(params: CheckParams)

    fun switchToLoginScreen()

    fun switchToSplitOrderScreen(params: SplitOrderParams)
}
