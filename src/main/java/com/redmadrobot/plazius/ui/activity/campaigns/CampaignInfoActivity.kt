/*
 * Shows the details of one marketing campaign: its image, the organization logo, name,
 * description, date range, and action buttons that appear only under some conditions. createIntent
 * stores the campaign and the organization under two extra keys, and providePresenter reads them
 * back under the same keys, so both places must change together. The presenter built from those
 * extras drives the screen through showMarketingCampaign, showError and the button-loading
 * callbacks. The second action button is shared between the invite click and
 * showButtonLoading/hideButtonLoading, which switch its loading state while the presenter handles
 * inviteFriend. Sharing callbacks from CampaignShareView go to the presenter; the chooser step
 * also gets an ActivityNavigator wrapping this activity.
 */
package com.redmadrobot.plazius.ui.activity.campaigns

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.format.DateFormat
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import clicks.ClickBinder.handleClick

import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.marketing_campaigns.MarketingCampaign
import com.redmadrobot.plazius.model.app.marketing_campaigns.referrals.MarketingCampaignReferral
import com.redmadrobot.plazius.model.app.marketing_campaigns.referrals.ReferrerStatus
import com.redmadrobot.plazius.ui.activity.campaigns.referral.ReferralCampaignActivity
import com.redmadrobot.plazius.ui.view.LoadingButton
import com.redmadrobot.plazius.ui.view.RippleImageView

import config.AppConfigManager

import app.component.AppComponentHolder

import images.ResourceReadyListener

import com.bumptech.glide.Glide

import app.campaigns.MarketingCampaignPresenter2

import ru.evnovel.client.R
import ru.evnovel.guestapp.presentation.Router

import app.rx.ActivityNavigator
import app.rx.OrganizationLogoTarget
import app.rx.dp
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import utils.setMarginBottom
import extensions.show

import organization.view.CampaignShareView

import org.joda.time.DateTime

import javax.inject.Inject

/**
 * Экран информации о кампании.
 */
class CampaignInfoActivity : ReferralCampaignActivity(), CampaignShareView {

    /**
     * The MVP library creates this presenter through providePresenter below, so the presenter's
     * arguments come from the launching intent.
     */
    @InjectPresenter
    lateinit var presenter: MarketingCampaignPresenter2

    init {
        // Injection runs in the instance initializer, so appConfigManager is set before onCreate
        // and before showMarketingCampaign reads it.
        AppComponentHolder.instance.getDevice().inject(this)
    }

    @Inject
    lateinit var appConfigManager: AppConfigManager

    /**
     * Converts the Joda DateTime to java.util.Date and formats it as two-digit day, two-digit
     * month and four-digit year, separated by dots.
     */
    private fun formatDate(date: DateTime): CharSequence = DateFormat.format("dd.MM.yyyy", date.toDate())

    /**
     * Each part is shown only when its date is known, so an open-ended campaign shows just its
     * start date.
     */
    private fun buildDateRange(from: DateTime?, to: DateTime?) =
        (if (from == null) "" else getString(R.string.campaigns_card_from_date, formatDate(from).toString())) +
                (if (to == null) "" else getString(R.string.campaigns_card_to_date, formatDate(to).toString()))

    @ProvidePresenter
    fun providePresenter(): MarketingCampaignPresenter2 {
        // The casts throw if an extra is missing or has another type, so this screen must be
        // started with an intent from createIntent.
        val campaign = intent.getSerializableExtra("CampaignInfoActivity.marketing_campaign") as MarketingCampaign
        val organization = intent.getSerializableExtra("CampaignInfoActivity.organization_info") as OrganizationInfo
        return MarketingCampaignPresenter2(campaign, organization)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_campaign_info)
    }

    override fun setupToolbar() {
        // The left toolbar icon is made visible and works as a back button.
        findViewById<RippleImageView>(R.id.view_toolbar_left_icon).apply {
            show()
            setOnClickListener {
                handleClick { onBackPressed() }
            }
        }
        findViewById<TextView>(R.id.view_toolbar_title).apply {
            text = getString(R.string.campaigns_toolbar_campaign_info)
        }
    }

    override fun showMarketingCampaign(marketingCampaign: MarketingCampaign, organizationInfo: OrganizationInfo) {
        // A null image URL becomes an empty string, and the same placeholder drawable is used both
        // while loading and on error.
        Glide
            .with(this)
            .load(marketingCampaign.imageUrl?.value.orEmpty())
            .error(R.drawable.ic_background_placeholder)
            .placeholder(R.drawable.ic_background_placeholder)
            .into(findViewById<ImageView>(R.id.campaign_info_layout_campaign_image))

        // The logo view is made visible only once the bitmap is ready; returning false leaves the
        // resource unhandled, so Glide still passes it to OrganizationLogoTarget.
        Glide
            .with(this)
            .load(organizationInfo.logoImageUrl?.value.orEmpty())
            .asBitmap()
            .listener(object : ResourceReadyListener<String, Bitmap>() {
                override fun onResourceReady(resource: Bitmap): Boolean {
                    findViewById<ImageView>(R.id.campaign_info_layout_organization_image).show()
                    return false
                }
            })
            .into(
                OrganizationLogoTarget(
                    findViewById(R.id.campaign_info_layout_organization_image),
                    R.dimen.organization_logo_big
                )
            )

        findViewById<TextView>(R.id.campaign_info_layout_campaign_name).text =
            marketingCampaign.name
        findViewById<TextView>(R.id.campaign_info_layout_campaign_description).text =
            marketingCampaign.description
        // buildDateRange drops whichever bound is null, and yields an empty string when both are
        // null.
        findViewById<TextView>(R.id.campaign_info_layout_campaign_dates).text =
            buildDateRange(marketingCampaign.from?.value, marketingCampaign.to?.value)
        // The first action button appears only when the app config allows it; a click logs the
        // screen opening and then opens the places screen for this campaign id.
        if (appConfigManager.showCampaignAllFilialsButton()) {
            findViewById<Button>(R.id.campaign_info_campaign_first_action).apply {
                show()
                setOnClickListener {
                    handleClick {
                        presenter.logScreenOpen()
                        startActivity(
                            Router.getMarketingCampaignPlacesIntent(
                                this@CampaignInfoActivity,
                                marketingCampaign.id,
                                organizationInfo
                            )
                        )
                    }
                }
            }
        }

        (marketingCampaign as? MarketingCampaignReferral)?.apply {
            // The invite button appears for a referral campaign unless the referrer status is
            // CAN_NOT_BE_REFERRER, and the description then gets extra bottom margin.
            if (this.descriptor.referrerStatus != ReferrerStatus.CAN_NOT_BE_REFERRER) {
                findViewById<LoadingButton>(R.id.campaign_info_campaign_second_action).show()
                findViewById<TextView>(R.id.campaign_info_layout_campaign_description).setMarginBottom(dp(94))
                findViewById<LoadingButton>(R.id.campaign_info_campaign_second_action)
                    .setOnClickListener {
                        // While the presenter handles inviteFriend, it can switch this same
                        // button's loading state through showButtonLoading and hideButtonLoading.
                        handleClick { presenter.inviteFriend(marketingCampaign.id) }
                    }
            }
        }
        // The activated label is shown only when the campaign has an activatable descriptor whose
        // activated flag is true.
        marketingCampaign.activatableCampaignDescriptor?.apply {
            if (activated) findViewById<TextView>(R.id.campaign_info_campaign_activated).show()
        }
    }

    override fun showError(text: String) {
        showMessage(text)
    }

    /**
     * Both loading methods act on the second action button, the same one that starts the invite.
     */
    override fun showButtonLoading() {
        findViewById<LoadingButton>(R.id.campaign_info_campaign_second_action).showLoading()
    }

    override fun hideButtonLoading() {
        findViewById<LoadingButton>(R.id.campaign_info_campaign_second_action).hideLoading()
    }

    /**
     * Passes the chosen app name to the presenter together with a navigator built from this
     * activity.
     */
    override fun onChoseAppToShare(applicationName: String) {
        presenter.onChoseAppToShare(applicationName, ActivityNavigator.from(this))
    }

    /**
     * Returning from sharing needs no handling on this screen.
     */
    override fun onUserReturnedFromSharing() {}

    override fun onOpenChooserIntentSent(applicationsList: String) {
        presenter.onOpeningChooser(applicationsList)
    }

    companion object {
        /**
         * Pass the result to startActivity; the extra keys here must match the ones read in
         * providePresenter.
         */
        fun createIntent(
            context: Context,
            marketingCampaign: MarketingCampaign,
            organizationInfo: OrganizationInfo
        ): Intent {
            return Intent(context, CampaignInfoActivity::class.java).apply {
                putExtra("CampaignInfoActivity.marketing_campaign", marketingCampaign)
                putExtra("CampaignInfoActivity.organization_info", organizationInfo)
            }
        }
    }
}
