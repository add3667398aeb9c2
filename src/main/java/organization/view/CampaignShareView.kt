/*
 * Sets out what a campaign sharing screen must do: show the campaign with its organization, report
 * share clicks, show loading on the button while a link is prepared, open sharing with the result,
 * or show an error.
 */
package organization.view

import com.arellomobile.mvp.MvpView
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.ShareLink
import com.redmadrobot.plazius.model.app.marketing_campaigns.MarketingCampaign

/** ### Вью для показа экрана шаринга ### **/
interface CampaignShareView : MvpView {

    fun onShareClicked()

    /**
     * showButtonLoading and hideButtonLoading are meant to be called as a pair around the same
     * request.
     */
    fun showButtonLoading()

    fun hideButtonLoading()

    /**
     * Receives the ShareLink that the sharing flow needs.
     */
    fun navigateToSharing(shareLink: ShareLink)

    fun showMarketingCampaign(campaign: MarketingCampaign, organization: OrganizationInfo)

    fun showError(message: String)

}
