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
     * Every argument except the button flag may be null, so implementations must cope with a
     * partly filled unavailable state.
     */
    fun showUnavailableCampaign(
        imageUrl: String?,
        title: String?,
        message: String?,
        isButtonVisible: Boolean,
        placeData: String?
    )

    fun showSuccess(
        imageUrl: CharSequence,
        name: String?,
        description: String?,
        isAddButtonVisible: Boolean
    )

    fun showButton()

    fun navigateToSharing(shareLink: ShareLink)

    fun switchToMainActivity()

    fun switchToPlacesWhereCampaignAvailableScreen()

    fun showError(error: String)
}
