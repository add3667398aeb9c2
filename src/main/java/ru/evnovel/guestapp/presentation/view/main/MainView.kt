/*
 * Declares the calls a presenter makes on the main screen: navigation to the check-in, login,
 * split order, check and search screens, error messages, tab selection, a city-change prompt, a
 * back action and the user's avatar.
 */
package ru.evnovel.guestapp.presentation.view.main

import android.os.Bundle
import app.validation.CheckParams
import com.arellomobile.mvp.MvpView
import com.redmadrobot.evnovel.model.app.ActiveVisit
import com.redmadrobot.plazius.model.app.checkin.OrganizationCheckInInfo
import com.redmadrobot.plazius.model.app.checkin.TableNumber
import com.redmadrobot.plazius.model.app.city_selection.City
import com.redmadrobot.plazius.model.common.Url
import splitorder.SplitOrderParams
import ru.evnovel.guestapp.ui.model.dto.SearchParamsData

interface MainView : MvpView {
    /**
     * tableNumber and activeVisit default to null, and overrides inherit these defaults, so
     * callers may pass only organizationInfo.
     */
    fun switchToCheckInScreen(
        organizationInfo: OrganizationCheckInInfo,
        tableNumber: TableNumber? = null,
        activeVisit: ActiveVisit? = null
    )

    fun switchToLoginScreen()

    fun switchToSplitOrderScreen(params: SplitOrderParams)

    fun switchToCheckScreen(params: CheckParams)

    fun showError(message: String)
    fun showErrorWithRetry(message: String)

    fun setCurrentTab(menuTabId: Int, tabData: Bundle?, isForceChange: Boolean)
    fun showChangeCityDialog(currentCity: City, predictedCity: City)
    fun switchToSearchScreen(params: SearchParamsData)

    fun performBackButton()

    fun showUserAvatar(avatarUrl: Url?)
    fun showUserAvatarStub()
}
