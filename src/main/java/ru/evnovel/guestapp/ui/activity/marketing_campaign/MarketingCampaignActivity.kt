/*
 * Shows one marketing campaign in a bottom sheet and passes the clicks and back press it handles
 * to a MarketingCampaignPresenter, which calls back through the MarketingCampaignView methods to
 * redraw parts of the screen or to navigate. The presenter is built from the extras that newIntent
 * writes, so the screen has to be started with an intent from newIntent. showContent picks one of
 * three layouts: an activatable promocode campaign, a referral campaign, or a plain campaign with
 * a places button. The promocode entry screen reports back through onActivityResult, and close
 * ends the sheet with either the campaign id as result data or a cancelled result.
 */
package ru.evnovel.guestapp.ui.activity.marketing_campaign

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import clicks.ClickBinder.handleClick

import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.ShareLink
import com.redmadrobot.plazius.model.app.marketing_campaigns.MarketingCampaign
import com.redmadrobot.plazius.model.app.marketing_campaigns.referrals.MarketingCampaignReferral
import com.redmadrobot.plazius.model.app.marketing_campaigns.referrals.ReferrerStatus
import com.redmadrobot.plazius.model.app.promocode.PromocodeCampaignPlaceInfo
import com.redmadrobot.view.circle.CircleImageView

import app.ids.ViewIds

import com.bumptech.glide.Glide

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter

import ru.evnovel.client.R
import ru.evnovel.guestapp.presentation.Router
import ru.evnovel.guestapp.presentation.presenter.marketing_campaign.MarketingCampaignPresenter
import ru.evnovel.guestapp.presentation.view.marketing_campaign.MarketingCampaignView
import ru.evnovel.guestapp.ui.activity.BottomSheetActivity
import ru.evnovel.guestapp.ui.activity.promocode.EnterPromocodeActivity
import ru.evnovel.guestapp.ui.view.campaign.promocodes.CampaignActivatePromocodeStateView
import ru.evnovel.guestapp.ui_data.promocode.PromocodeCampaignListItem

import app.rx.OrganizationLogoTarget
import util.chooserSenderFor
import util.createChooserIntent
import util.logoPlaceholder
import util.setShown
import utils.ViewUtils.setVisible

class MarketingCampaignActivity : BottomSheetActivity(), MarketingCampaignView {

    /**
     * Assigned by the MVP library's presenter injection using provideCampaignInfoPresenter, so it
     * must not be read before that injection has run.
     */
    @InjectPresenter
    internal lateinit var presenter: MarketingCampaignPresenter
    override val contentViewId: Int = R.layout.layout_marketing_campaign

    /**
     * The two places buttons share one presenter call, and so do the invite and retry buttons, so
     * the presenter cannot tell which button of a pair was tapped.
     */
    override fun initViews(view: View) {
        findViewById<ImageButton>(ViewIds.favoriteButton).setOnClickListener {
            handleClick { presenter.onFavoriteClicked() }
        }

        findViewById<Button>(ViewIds.showPlacesButton).setOnClickListener {
            handleClick { presenter.onMarketingCampaignInfoClicked() }
        }

        findViewById<Button>(ViewIds.showPlacesSecondaryButton).setOnClickListener {
            handleClick { presenter.onMarketingCampaignInfoClicked() }
        }

        findViewById<Button>(ViewIds.inviteFriendsButton).setOnClickListener {
            handleClick { presenter.onInviteFriendClicked() }
        }

        findViewById<Button>(ViewIds.inviteFriendsRetryButton).setOnClickListener {
            handleClick { presenter.onInviteFriendClicked() }
        }

        findViewById<CampaignActivatePromocodeStateView>(ViewIds.activatePromocodeStateView)
            .setOnActivateButtonClick {
                handleClick { presenter.onActivatePromocodeCampaignClicked() }
            }
    }

    override fun navigateToSharing(shareLink: ShareLink) {
        // Message and link are joined by a newline, so a message "Join us" with a link "L" is
        // shared as "Join us" on one line and "L" on the next.
        val message = "${shareLink.message}\n${shareLink.link}"
        // Request code 0 with FLAG_UPDATE_CURRENT means every share reuses one PendingIntent and
        // only refreshes its extras. FLAG_MUTABLE lets the chooser add the chosen component, and
        // the package keeps the broadcast inside this app. Its IntentSender is handed to the
        // chooser as the callback.
        val pi = PendingIntent.getBroadcast(
            this,
            0,
            Intent("ru.evnovel.mobile.app_chosen").setPackage(packageName),
            PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        val intent = createChooserIntent(
            context = this,
            text = message,
            callback = pi.intentSender
        )
        // The presenter is told before the chooser starts, so its state is ready before the share
        // flow takes over.
        presenter.onOpeningChooser(chooserSenderFor(this))
        startActivityForResult(intent, SHARE_REQUEST_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 123 is the request code that switchToEnterPromocodeScreen uses. Result code and data are
        // ignored, so the presenter is notified even when the promocode screen was left without
        // entering anything.
        if (requestCode == 123) {
            presenter.onReturnedFromEnteringPromocode()
        }
    }

    /**
     * super is not called, so back alone does not finish the sheet; it closes only when the
     * presenter calls close.
     */
    override fun onBackPressed() {
        presenter.onBackPressed()
    }

    override fun close(
        resultMarketingCampaignId: /* Nullable */ String?
    ) {
        // A non-null id gives RESULT_OK with the id stored under RESULT_DATA; null gives
        // RESULT_CANCELED with no data, and both paths then finish.
        if (resultMarketingCampaignId != null) {
            val intent = Intent()
            intent.putExtra(RESULT_DATA, resultMarketingCampaignId)
            setResult(RESULT_OK, intent)
        } else {
            setResult(RESULT_CANCELED)
        }
        finish()
    }

    @ProvidePresenter
    fun provideCampaignInfoPresenter(): MarketingCampaignPresenter {

        // The casts throw if an extra is missing or has the wrong type, and the !! on the click
        // source throws if it is absent. Only the promocode and the order id may be null.
        val marketingCampaign =
            intent.getSerializableExtra(KEY_MARKETING_CAMPAIGN) as MarketingCampaign
        val organizationInfo =
            intent.getSerializableExtra(KEY_ORGANIZATION_INFO) as OrganizationInfo
        val clickSource = intent.getStringExtra(KEY_SOURCE)!!
        val promocode = intent.getStringExtra(KEY_PROMOCODE)
        val orderId = intent.getSerializableExtra(KEY_ORDER_ID) as String?
        return MarketingCampaignPresenter(
            marketingCampaign,
            organizationInfo,
            clickSource,
            promocode,
            orderId,
        )
    }

    override fun setActivateViewState(state: PromocodeCampaignListItem.State) {
        findViewById<CampaignActivatePromocodeStateView>(ViewIds.activatePromocodeStateView)
            .setState(state)
    }

    /**
     * Each view is compared with a different state constant, so at most one of the button, the
     * progress bar and the retry button is shown at a time.
     */
    override fun setInviteButtonState(state: MarketingCampaignPresenter.InviteFriendButtonState) {
        val inviteFriendsButtonView = findViewById<Button>(ViewIds.inviteFriendsButton)
        setShown(inviteFriendsButtonView, state == MarketingCampaignPresenter.InviteFriendButtonState.Button)

        val inviteLoadingView = findViewById<ProgressBar>(ViewIds.inviteProgress)
        setShown(inviteLoadingView, state == MarketingCampaignPresenter.InviteFriendButtonState.Loading)

        val inviteFriendsRetryButtonView = findViewById<Button>(ViewIds.inviteFriendsRetryButton)
        setShown(inviteFriendsRetryButtonView, state == MarketingCampaignPresenter.InviteFriendButtonState.ButtonRetry)
    }

    override fun showContent(
        marketingCampaign: MarketingCampaign,
        organizationInfo: OrganizationInfo,
        code: /* Nullable */ String?,
    ) {
        Glide.with(this)
            .load(marketingCampaign.imageUrl?.value ?: "")
            .placeholder(R.drawable.image_place_holder)
            .error(R.drawable.image_place_holder)
            .into(findViewById<ImageView>(ViewIds.campaignImage))

        // A null logo URL is passed straight to Glide, and the logo placeholder stands in while no
        // bitmap is delivered.
        Glide.with(this)
            .load(organizationInfo.logoImageUrl?.value)
            // Glide 3 has no circleCrop(): OrganizationLogoTarget draws the bitmap round itself.
            .asBitmap()
            .placeholder(logoPlaceholder())
            .into(
                OrganizationLogoTarget(
                    findViewById<CircleImageView>(ViewIds.campaignOrganizationImage),
                    R.dimen.organization_logo_normal_x_feed
                )
            )

        // With no end date the text is hidden, and getMarketingCampaignDatesText returns null for
        // the text as well.
        setVisible(findViewById(ViewIds.datesText), marketingCampaign.to != null)
        findViewById<TextView>(ViewIds.datesText).text = getMarketingCampaignDatesText(this, marketingCampaign.to)
        findViewById<TextView>(ViewIds.infoText).text =
            getString(R.string.marketing_campaign_info_template, organizationInfo.name)
        findViewById<TextView>(ViewIds.nameText).text = marketingCampaign.name
        findViewById<TextView>(ViewIds.descriptionText).text = marketingCampaign.description


        val activatableCampaignDescriptor = marketingCampaign.activatableCampaignDescriptor
        // Activatable means a descriptor exists and is not yet activated. This check comes first,
        // so a referral campaign that is still activatable gets the promocode layout.
        val isCampaignActivatable = activatableCampaignDescriptor != null && !activatableCampaignDescriptor.activated
        if (isCampaignActivatable) {
            setVisible(findViewById(ViewIds.promocodeViewsGroup), true)

            // The hint is filled only when a code was passed, and the setShown call below hides it
            // otherwise.
            if (code != null) {
                findViewById<TextView>(ViewIds.promocodeHintText).text =
                    getString(R.string.marketing_campaign_promocode_hint_template, code)
            }
            setShown(
                findViewById(ViewIds.promocodeHintText),
                code != null
            )

            // Every showContent call in this branch resets the activate control to ACTIVATE,
            // whatever state setActivateViewState set earlier.
            findViewById<CampaignActivatePromocodeStateView>(ViewIds.activatePromocodeStateView)
                .setState(PromocodeCampaignListItem.State.ACTIVATE)

            setVisible(findViewById(ViewIds.showPlacesSecondaryButton), true)
        } else if (marketingCampaign is MarketingCampaignReferral) {
            setVisible(findViewById(ViewIds.referralActionsGroup), true)

            // The invite button and the progress bar are made visible unless the user cannot be a
            // referrer. setInviteButtonState then decides which of them is actually shown.
            val isReferrerButtonVisible =
                marketingCampaign.descriptor.referrerStatus != ReferrerStatus.CAN_NOT_BE_REFERRER
            setVisible(findViewById(ViewIds.inviteFriendsButton), isReferrerButtonVisible)
            setVisible(findViewById(ViewIds.inviteProgress), isReferrerButtonVisible)
            // The two special layouts use the secondary places button, and only the plain layout
            // uses the primary one. Both call the same presenter method.
            setVisible(findViewById(ViewIds.showPlacesSecondaryButton), true)
        } else {
            setVisible(findViewById(ViewIds.showPlacesButton), true)
        }
    }

    override fun showError(text: String) {
        showDialog(this, text)
    }

    override fun switchToCampaignPlacesScreen(
        marketingCampaignId: String,
        organizationInfo: OrganizationInfo,
    ) {
        // Started without a result, so returning from the places list does not notify the
        // presenter.
        startActivity(
            Router.getMarketingCampaignPlacesIntent(
                context = this,
                campaignGuid = marketingCampaignId,
                organizationInfo = organizationInfo,
            )
        )
    }

    override fun switchToEnterPromocodeScreen(
        placeInfo: PromocodeCampaignPlaceInfo,
        placeId: String,
        campaignId: String,
    ) {
        // The request code 123 is what onActivityResult checks before calling
        // onReturnedFromEnteringPromocode.
        startActivityForResult(
            EnterPromocodeActivity.getIntent(
                context = this,
                placeInfo = placeInfo,
                placeId = placeId,
                campaignId = campaignId
            ),
            123,
        )
    }

    override fun toggleFavorite(isFavorite: Boolean) {
        // The button's selected state carries the favourite flag.
        findViewById<ImageButton>(ViewIds.favoriteButton).setSelected(isFavorite)
    }

    companion object {
        private const val TAG: String = "MarketingCampaignActivity"

        /**
         * Used only for the share chooser launch.
         */
        private const val SHARE_REQUEST_CODE = 1337
        const val ACTIVATE_CAMPAIGN_REQUEST_CODE = 9

        /**
         * These keys are shared by newIntent, which writes the extras, and
         * provideCampaignInfoPresenter, which reads them back.
         */
        private const val KEY_MARKETING_CAMPAIGN =
            "MarketingCampaignActivity.marketing_campaign"
        private const val KEY_ORGANIZATION_INFO =
            "MarketingCampaignActivity.organization_info"
        private const val KEY_SOURCE =
            "MarketingCampaignActivity.click_source"
        private const val KEY_PROMOCODE =
            "MarketingCampaignActivity.promocode"
        private const val KEY_ORDER_ID =
            "MarketingCampaignActivity.order_id"

        /**
         * close stores the chosen campaign id under this key.
         */
        private const val RESULT_DATA = "MarketingCampaignActivity.result_data"

        /**
         * The campaign and organization info are read back with getSerializableExtra, so they have
         * to travel as Serializable values. The promocode and the order id default to null and are
         * still written under their keys.
         */
        fun newIntent(
            context: Context,
            marketingCampaign: MarketingCampaign,
            organizationInfo: OrganizationInfo,
            clickSource: String,
            promocode: String? = null,
            orderId: String? = null,
        ): Intent {
            return Intent(context, MarketingCampaignActivity::class.java)
                .putExtra(KEY_MARKETING_CAMPAIGN, marketingCampaign)
                .putExtra(KEY_ORGANIZATION_INFO, organizationInfo)
                .putExtra(KEY_SOURCE, clickSource)
                .putExtra(KEY_PROMOCODE, promocode)
                .putExtra(KEY_ORDER_ID, orderId)
        }
    }

}
