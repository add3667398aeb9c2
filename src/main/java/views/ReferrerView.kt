package views

import android.text.SpannableString
import com.arellomobile.mvp.MvpView
import com.redmadrobot.plazius.model.app.MarketingCampaignWithOrganizationSafe
import com.redmadrobot.plazius.model.app.ShareLink

/**
 * The referrer's screen: the campaign's gift with an invite button, then, once the guest is back
 * from sharing, the buttons to invite more friends or to close.
 */
interface ReferrerView : MvpView {

    fun showContentFirstEntrance(title: SpannableString, body: String, presentImage: String, isFirstTime: Boolean)

    fun showContentSecondEntrance()

    fun navigateToCampaignInfo(referralCampaign: MarketingCampaignWithOrganizationSafe)

    fun navigateToSharing(shareLink: ShareLink)

    fun showInviteFriendButtonLoading()

    fun showSecondButton()

    fun showError(message: String)

    /**
     * Leaves the screen, opening the main screen first when [openMainScreen] is set.
     */
    fun close(openMainScreen: Boolean)
}
