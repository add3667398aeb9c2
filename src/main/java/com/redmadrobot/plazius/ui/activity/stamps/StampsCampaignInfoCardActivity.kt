package com.redmadrobot.plazius.ui.activity.stamps

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import app.ids.ViewIds
import com.bumptech.glide.Glide
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.marketing_campaigns.ProgressGift
import com.redmadrobot.plazius.model.app.marketing_campaigns.safe.stamps.MarketingCampaignStamp
import com.redmadrobot.plazius.ui.activity.BaseActivity
import com.redmadrobot.plazius.ui.view.RippleImageView
import extensions.setVisible
import extensions.show
import ru.evnovel.client.R
import ru.evnovel.guestapp.ui.activity.stamps.GiftActivity

/**
 * The info card of a stamps campaign: the campaign, the place, the stamps the guest has
 * collected towards the next gift, and that gift.
 */
class StampsCampaignInfoCardActivity : BaseActivity() {

    companion object {
        private const val KEY_CAMPAIGN = "StampsCampaignInfoCardActivity.campaign"
        private const val KEY_ORGANIZATION = "StampsCampaignInfoCardActivity.organization"

        /**
         * Start the screen only through this method: onCreate requires both extras.
         */
        fun createIntent(
            context: Context,
            campaign: MarketingCampaignStamp,
            organizationInfo: OrganizationInfo
        ): Intent = Intent(context, StampsCampaignInfoCardActivity::class.java).apply {
            putExtra(KEY_CAMPAIGN, campaign)
            putExtra(KEY_ORGANIZATION, organizationInfo)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stamps_campaign_info_card)
        initToolbar()
        showCampaign(
            intent.getSerializableExtra(KEY_CAMPAIGN) as MarketingCampaignStamp,
            intent.getSerializableExtra(KEY_ORGANIZATION) as OrganizationInfo
        )
    }

    private fun initToolbar() {
        findViewById<RippleImageView>(ViewIds.view_toolbar_left_icon).apply {
            show()
            setOnClickListener { onBackPressed() }
        }
        findViewById<TextView>(ViewIds.view_toolbar_title).text = getString(R.string.stamps_campaign_card_title)
    }

    private fun showCampaign(campaign: MarketingCampaignStamp, organizationInfo: OrganizationInfo) {
        Glide.with(this)
            .load(campaign.imageUrl?.value.orEmpty())
            .placeholder(R.drawable.ic_background_placeholder)
            .error(R.drawable.ic_background_placeholder)
            .into(findViewById<ImageView>(R.id.stamps_campaign_card_image))

        findViewById<TextView>(R.id.stamps_campaign_card_organization).text = organizationInfo.name
        findViewById<TextView>(R.id.stamps_campaign_card_name).text = campaign.name
        findViewById<TextView>(R.id.stamps_campaign_card_description).text = campaign.description

        val collected = campaign.descriptor.userProgress.stampCount
        val gifts = campaign.descriptor.giftSettings
        // The nearest gift the guest has not enough stamps for; once every gift is reached the
        // progress is shown against the largest one and no next gift is named.
        val nextGift = gifts.filter { collected < it.stampsCount }.minByOrNull { it.stampsCount }
        val target = nextGift ?: gifts.maxByOrNull { it.stampsCount }
        findViewById<TextView>(R.id.stamps_campaign_card_progress).apply {
            setVisible(target != null)
            text = target?.let { getString(R.string.stamps_template, collected, it.stampsCount) }
        }
        findViewById<TextView>(R.id.stamps_campaign_card_next_gift).apply {
            setVisible(nextGift != null)
            text = nextGift?.giftDescription?.giftDescription
            // The next gift opens its card with the guest's progress towards it.
            setOnClickListener {
                nextGift?.let {
                    startActivity(GiftActivity.getIntentForGiftProgress(context, ProgressGift(it, collected), organizationInfo))
                }
            }
        }
    }
}
