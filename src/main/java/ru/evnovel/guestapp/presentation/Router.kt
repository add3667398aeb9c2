package ru.evnovel.guestapp.presentation

import com.redmadrobot.plazius.model.app.marketing_campaigns.safe.stamps.MarketingCampaignStamp
import com.redmadrobot.plazius.ui.activity.stamps.StampsCampaignInfoCardActivity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import app.checkin.fragment.CheckInRpkFragment
import app.information.InformationLink
import app.validation.CheckParams
import com.redmadrobot.plazius.dto.check_in.CheckInParams
import com.redmadrobot.plazius.dto.check_in.OrderUpdatingParams
import com.redmadrobot.plazius.ui_data.check_in.CheckInRpkParams
import com.redmadrobot.plazius.ui_data.check_in.CheckInChequeCodeParams
import com.redmadrobot.plazius.dto.check_in.OrderWaitingParams
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.SplitDeepLink
import com.redmadrobot.plazius.model.app.marketing_campaigns.Gift
import com.redmadrobot.plazius.model.app.marketing_campaigns.MarketingCampaign
import com.redmadrobot.plazius.ui.activity.campaigns.OrganizationsWithSameCampaignsActivity
import menu.MainMenuItem
import paymentresult.PaymentResultParams
import ru.evnovel.client.R
import ru.evnovel.guestapp.ui.activity.auth.EnterPhoneActivity
import ru.evnovel.guestapp.ui.activity.history.OrderHistoryListActivity
import ru.evnovel.guestapp.ui.activity.information.InformationActivity
import ru.evnovel.guestapp.ui.activity.main.MainActivity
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

/**
 * The intents of the app's screens and the fragments of its hosts, for the screens that do not
 * navigate through a Cicerone router. Each leads to the screen of the new UI that serves the
 * purpose; fragments come with the tag they are added under.
 */
object Router {

    /** The phone sign-in; a split invite opened before sign-in goes on after it. */
    fun getEnterPhoneScreenIntent(context: Context, splitDeepLink: SplitDeepLink? = null): Intent =
        EnterPhoneActivity.getIntent(context, action = splitDeepLink)

    /** The legal or help page of [linkType]. */
    fun getInformationScreenIntent(context: Context, linkType: InformationLink.LinkType): Intent =
        InformationActivity.getIntent(context, linkType)

    /** The main screen on its default tab. */
    fun getMainScreenIntent(context: Context): Intent = MainActivity.getIntent(context)

    /** The main screen, over which [message] is shown. */
    fun getMainScreenIntentWithErrorMessage(context: Context, message: String): Intent =
        MainActivity.getIntentWithErrorMessage(context, message)

    /** The main screen already in the task (the screens above it close) on the tab of [menuItem]. */
    fun getMainScreenClearTopIntent(context: Context, menuItem: MainMenuItem): Intent =
        MainActivity.getIntentClearTop(context, menuTab = tabOf(menuItem))

    /** The guest's order and bonus history. */
    fun getHistoryListScreenIntent(context: Context): Intent = OrderHistoryListActivity.getIntent(context)

    fun getProfileEditIntent(context: Context): Intent = EditProfileActivity.getIntent(context)

    fun getProfileWalletsIntent(context: Context): Intent = ProfileWalletsActivity.getIntent(context)

    /** A campaign of [organizationInfo]; [source] names the screen it was opened from. */
    fun getMarketingCampaignScreenIntent(
        context: Context,
        marketingCampaign: MarketingCampaign,
        organizationInfo: OrganizationInfo,
        source: String
    ): Intent =
        // Stamp campaigns open their own card, as the first commit's campaign lists do.
        if (marketingCampaign is MarketingCampaignStamp) {
            StampsCampaignInfoCardActivity.createIntent(context, marketingCampaign, organizationInfo)
        } else {
            MarketingCampaignActivity.newIntent(context, marketingCampaign, organizationInfo, source)
        }

    /** The places where the campaign [campaignGuid] runs. */
    fun getMarketingCampaignPlacesIntent(
        context: Context,
        campaignGuid: String,
        organizationInfo: OrganizationInfo? = null
    ): Intent = OrganizationsWithSameCampaignsActivity.newIntent(context, campaignGuid, organizationInfo)

    /** A gift of [organizationInfo]. */
    fun getGiftInfoScreenIntent(context: Context, gift: Gift, organizationInfo: OrganizationInfo): Intent =
        GiftActivity.getIntentForGift(context, gift, organizationInfo)

    /** The order at the table, updated live. */
    fun getOrderUpdatingScreenIntent(context: Context, params: OrderUpdatingParams): Intent =
        OrderUpdatingActivity.getIntent(context, params)

    /** Waiting for the order to appear at the table. */
    fun getOrderWaitingScreenIntent(context: Context, params: OrderWaitingParams): Intent =
        OrderWaitingActivity.getIntent(context, params)

    /** The result of a payment. */
    fun getPaymentResultIntent(context: Context, params: PaymentResultParams): Intent =
        PaymentResultActivity.getIntent(context, params)

    /** The bill of an order, to be paid. */
    fun getCheckFragment(params: CheckParams): Fragment = CheckFragment.newInstance(params)

    /** Check-in by table number, with its tag. */
    fun getCheckInTableFragment(params: CheckInParams): Pair<Fragment, String> =
        CheckInTableFragment.newInstance(params) to CheckInTableFragment::class.java.simpleName

    /** Check-in by payment code, with its tag. */
    fun getCheckInRpkFragment(params: CheckInRpkParams): Pair<Fragment, String> =
        CheckInRpkFragment.newInstance(params) to CheckInRpkFragment::class.java.simpleName

    /** Check-in by cheque code, with its tag. */
    fun getCheckInTalvoVioFragment(params: CheckInChequeCodeParams): Pair<Fragment, String> =
        CheckInTalvoVioFragment.newInstance(params) to CheckInTalvoVioFragment::class.java.simpleName

    /** The tab of the main screen that shows [menuItem]. */
    private fun tabOf(menuItem: MainMenuItem): Int = when (menuItem) {
        MainMenuItem.PLACES -> R.id.tab_places
        MainMenuItem.PAY -> R.id.tab_pay
        MainMenuItem.PROFILE -> R.id.tab_profile
        else -> R.id.tab_feed
    }
}
