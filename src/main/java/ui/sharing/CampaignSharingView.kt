/*
 * MVP view contract for the campaign sharing screen: the presenter switches it between stub,
 * error, button-loading, unavailable-campaign and success states, and asks it to open sharing for
 * a ShareLink, the main activity or the places where the campaign is available.
 */
package ui.sharing

import com.arellomobile.mvp.MvpView
import com.redmadrobot.plazius.model.app.ShareLink

interface CampaignSharingView : MvpView {

    fun showStub()

    fun showInvalidLinkError(
        title: String,
        message: String,
    )

    fun showButtonLoading()

    /**
     * The image may be null; [canInvite] says whether the guest may still invite friends.
     */
    fun showUnavailableCampaign(
        title: String,
        body: String,
        imgUrl: String?,
        canInvite: Boolean,
        campaignId: String
    )

    fun showSuccess(
        title: CharSequence,
        body: String,
        imageUrl: String,
        isStar: Boolean
    )

    fun showButton()

    fun navigateToSharing(shareLink: ShareLink)

    fun switchToMainActivity()

    fun switchToPlacesWhereCampaignAvailableScreen()

    fun showError(error: String)
}
