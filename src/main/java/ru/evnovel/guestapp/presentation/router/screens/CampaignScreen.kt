/*
 * Builds Cicerone screens for a marketing campaign and for a referral landing. The build flag
 * picks which campaign activity opens. Each private screen class keeps its arguments until the
 * navigator asks it for the intent.
 */
package ru.evnovel.guestapp.presentation.router.screens

import android.content.Context
import android.content.Intent
import app.ids.BuildConfig
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.marketing_campaigns.MarketingCampaign
import com.redmadrobot.plazius.ui.activity.campaigns.CampaignInfoActivity
import com.redmadrobot.plazius.ui.activity.campaigns.referral.ReferralActivity
import ru.evnovel.guestapp.ui.activity.marketing_campaign.MarketingCampaignActivity
import ru.terrakok.cicerone.android.support.SupportAppScreen

/**
 * Screens of marketing campaigns opened from outside (deep links, pushes).
 */
object CampaignScreen {

    /**
     * X_BUILD opens the new campaign screen; otherwise the old campaign info screen opens. Both get
     * the campaign and the place it belongs to.
     */
    fun getCampaignScreen(
        marketingCampaign: MarketingCampaign,
        organizationInfo: OrganizationInfo
    ): SupportAppScreen =
        if (BuildConfig.X_BUILD) {
            // The click source is fixed to OTHER, so every opening made through this factory is
            // counted as coming from outside a list.
            MarketingCampaignScreen(marketingCampaign, organizationInfo)
        } else {
            // The old screen gets the campaign and the place but no click source.
            CampaignInfoScreenOld(marketingCampaign, organizationInfo)
        }

    /**
     * The landing of a referral campaign for the invited user.
     */
    fun getReferralCampaignScreen(campaignId: String, linkId: String): SupportAppScreen =
        ReferralScreen(campaignId, linkId)

    /**
     * Holds the campaign and the place until the navigator asks for the intent.
     */
    private class MarketingCampaignScreen(
        private val marketingCampaign: MarketingCampaign,
        private val organizationInfo: OrganizationInfo
    ) : SupportAppScreen() {

        // No promo code or order is passed from here, only the campaign, the place and the fixed
        // source.
        override fun getActivityIntent(context: Context): Intent =
            MarketingCampaignActivity.newIntent(
                context,
                marketingCampaign,
                organizationInfo,
                Events.CampaignScreenSource.OTHER.value
            )
    }

    /**
     * The screen used when X_BUILD is false.
     */
    private class CampaignInfoScreenOld(
        private val marketingCampaign: MarketingCampaign,
        private val organizationInfo: OrganizationInfo
    ) : SupportAppScreen() {

        /**
         * Hands both objects to the old activity's factory unchanged.
         */
        override fun getActivityIntent(context: Context): Intent =
            CampaignInfoActivity.createIntent(context, marketingCampaign, organizationInfo)
    }

    /**
     * Holds both ids exactly as they came from the deep link.
     */
    private class ReferralScreen(
        private val campaignId: String,
        private val linkId: String
    ) : SupportAppScreen() {

        /**
         * The ids are passed in the order campaignId, linkId; both are strings, so swapping them
         * would still compile.
         */
        override fun getActivityIntent(context: Context): Intent =
            ReferralActivity.newIntent(context, campaignId, linkId)
    }
}
