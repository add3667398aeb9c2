package ru.evnovel.guestapp.presentation

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import app.checkin.fragment.CheckInRpkFragment
import app.ids.BuildConfig
import app.information.InformationLink
import app.validation.CheckParams
import checkin.CheckInParams
import checkin.OrderUpdatingParams
import checkin.OrderWaitingParams
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.SplitDeepLink
import com.redmadrobot.plazius.model.app.marketing_campaigns.Gift
import com.redmadrobot.plazius.model.app.marketing_campaigns.MarketingCampaign
import com.redmadrobot.plazius.ui.activity.campaigns.CampaignInfoActivity
import com.redmadrobot.plazius.ui.activity.campaigns.OrganizationsWithSameCampaignsActivity
import com.redmadrobot.plazius.ui_data.check_in.CheckInChequeCodeParams
import com.redmadrobot.plazius.ui_data.check_in.CheckInRpkParams
import menu.MainMenuItem
import paymentresult.PaymentResultParams
import ru.evnovel.client.R
import ru.evnovel.guestapp.ui.activity.auth.EnterPhoneActivity
import ru.evnovel.guestapp.ui.activity.history.HistoryListActivity
import ru.evnovel.guestapp.ui.activity.information.InformationActivity
import ru.evnovel.guestapp.ui.activity.marketing_campaign.MarketingCampaignActivity
import ru.evnovel.guestapp.ui.activity.order.OrderUpdatingActivity
import ru.evnovel.guestapp.ui.activity.order.OrderWaitingActivity
import ru.evnovel.guestapp.ui.activity.payment.PaymentResultActivity
import ru.evnovel.guestapp.ui.activity.profile.edit.EditProfileActivity
import ru.evnovel.guestapp.ui.activity.profile.wallets.ProfileWalletsActivity
import ru.evnovel.guestapp.ui.activity.stamps.GiftActivity
import ru.evnovel.guestapp.ui.fragment.checkin.CheckInTableFragment
import ru.evnovel.guestapp.ui.fragment.checkin.CheckInTalvoVioFragment
import ru.evnovel.guestapp.ui.fragment.order.CheckFragment
import com.redmadrobot.plazius.ui.activity.main.MainActivity as MainActivityOld
import lg.CheckFragment as CheckFragmentOld
import ru.evnovel.guestapp.ui.activity.main.MainActivity

/**
 * Intents and fragments of the screens that the old and the new screens open directly (without a
 * Cicerone router). Where both UI generations have the screen, X_BUILD picks the new one.
 */
object Router {

    // region Main

    fun getMainScreenIntent(context: Context): Intent =
        if (BuildConfig.X_BUILD) {
            MainActivity.getIntentClearTask(context)
        } else {
            MainActivityOld.createIntentForItem(context)
        }

    /**
     * The main screen brought forward on the tab of [menuItem], closing the screens above it.
     */
    fun getMainScreenClearTopIntent(context: Context, menuItem: MainMenuItem): Intent =
        if (BuildConfig.X_BUILD) {
            MainActivity.getIntentClearTop(context, menuItem.toTabId())
        } else {
            MainActivityOld.createIntentForItem(context, menuItem)
        }

    fun getMainScreenIntentWithErrorMessage(context: Context, message: String): Intent =
        if (BuildConfig.X_BUILD) {
            MainActivity.getIntentWithErrorMessage(context, message)
        } else {
            MainActivityOld.createErrorIntent(context, message)
        }

    private fun MainMenuItem.toTabId(): Int =
        when (this) {
            MainMenuItem.PLACES -> R.id.tab_places
            MainMenuItem.PAY -> R.id.tab_pay
            MainMenuItem.PROFILE -> R.id.tab_profile
            else -> R.id.tab_feed
        }

    // endregion

    /**
     * The phone sign-in. A split invite link given here is carried through the sign-in, so the
     * invite opens once the user is signed in.
     */
    fun getEnterPhoneScreenIntent(context: Context, splitDeepLink: SplitDeepLink? = null): Intent =
        EnterPhoneActivity.getIntent(context, action = splitDeepLink)

    fun getInformationScreenIntent(context: Context, informationTypeKey: InformationLink.LinkType): Intent =
        InformationActivity.getIntent(context, informationTypeKey)

    // region Profile

    fun getProfileEditIntent(context: Context): Intent = EditProfileActivity.getIntent(context)

    fun getProfileWalletsIntent(context: Context): Intent = ProfileWalletsActivity.getIntent(context)

    fun getHistoryListScreenIntent(context: Context): Intent = HistoryListActivity.getIntent(context)

    // endregion

    // region Campaigns and gifts

    /**
     * The campaign screen; [clickSource] is the analytics source of the opening.
     */
    fun getMarketingCampaignScreenIntent(
        context: Context,
        marketingCampaign: MarketingCampaign,
        organizationInfo: OrganizationInfo,
        clickSource: String
    ): Intent =
        if (BuildConfig.X_BUILD) {
            MarketingCampaignActivity.newIntent(context, marketingCampaign, organizationInfo, clickSource)
        } else {
            CampaignInfoActivity.createIntent(context, marketingCampaign, organizationInfo)
        }

    /**
     * The places where the campaign [marketingCampaignId] applies, starting from [organizationInfo].
     */
    fun getMarketingCampaignPlacesIntent(
        from: Context,
        marketingCampaignId: String,
        organizationInfo: OrganizationInfo?
    ): Intent = OrganizationsWithSameCampaignsActivity.newIntent(from, marketingCampaignId, organizationInfo)

    fun getGiftInfoScreenIntent(context: Context, gift: Gift, organizationInfo: OrganizationInfo): Intent =
        GiftActivity.getIntentForGift(context, gift, organizationInfo)

    // endregion

    // region Orders and payment

    fun getOrderWaitingScreenIntent(context: Context, params: OrderWaitingParams): Intent =
        OrderWaitingActivity.getIntent(context, params)

    fun getOrderUpdatingScreenIntent(context: Context, params: OrderUpdatingParams): Intent =
        OrderUpdatingActivity.getIntent(context, params)

    fun getPaymentResultIntent(context: Context, params: PaymentResultParams): Intent =
        PaymentResultActivity.getIntent(context, params)

    /**
     * The bill fragment hosted by the check screen.
     */
    fun getCheckFragment(params: CheckParams): Fragment =
        if (BuildConfig.X_BUILD) CheckFragment.newInstance(params) else CheckFragmentOld.newInstance(params)

    // endregion

    // region Check-in fragments: each with the tag it is added under

    fun getCheckInTableFragment(params: CheckInParams): Pair<Fragment, String> =
        CheckInTableFragment.newInstance(params) to CheckInTableFragment.TAG

    fun getCheckInRpkFragment(params: CheckInRpkParams): Pair<Fragment, String> =
        CheckInRpkFragment.newInstance(params) to CheckInRpkFragment::class.java.simpleName

    fun getCheckInTalvoVioFragment(params: CheckInChequeCodeParams): Pair<Fragment, String> =
        CheckInTalvoVioFragment.newInstance(params) to CheckInTalvoVioFragment.TAG

    // endregion
}
