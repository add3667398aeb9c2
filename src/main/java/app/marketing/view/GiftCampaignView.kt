/*
 * Callbacks a presenter uses to fill a gift campaign screen: text bindings, a gift grid with its
 * active index, an all-filials button, and navigation to the progress or all-filials screens.
 */
package app.marketing.view

import com.arellomobile.mvp.MvpView
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.marketing_campaigns.GiftSettings

interface GiftCampaignView : MvpView {

    fun bindGiftDescription(description: String)

    fun bindGiftGrid(giftSettingsList: List<GiftSettings>, activeGiftIndent: Int, giftDescription: String)

    fun renderAllFilialsButton()

    fun bindCampaignDatesInfo(datesText: String)

    fun bindCampaignPlaceName(placeDescription: String)

    fun bindGiftReceivingCondition(condition: String)

    fun switchToProgressGiftScreen(orderCount: Int, giftSettings: GiftSettings, organizationInfo: OrganizationInfo)

    fun switchToAllFilialsScreen(giftName: String, organizationInfo: OrganizationInfo)

}
