package views

import com.arellomobile.mvp.MvpView
import com.redmadrobot.plazius.model.app.OrganizationInfo
import models.RanksContent

/**
 * The guest's ranks at a place.
 */
interface PlaceRankView : MvpView {
    fun showContent(content: RanksContent)

    fun switchToRanksInfoScreen(organizationInfo: OrganizationInfo)
}
