/*
 * Shows a gift's details in a bottom sheet and lets the user open the places where the gift's
 * campaign applies. Each factory puts either a Gift or a ProgressGift into the intent, always
 * together with the OrganizationInfo. providePresenter reads them back to build the presenter,
 * which then fills the views through the set, show and hide callbacks. initViews connects the
 * show-places text to the presenter. The presenter answers through one of the two
 * switchToCampaignPlacesScreen overloads, which differ by the type of the campaign id.
 */
package ru.evnovel.guestapp.ui.activity.stamps

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.marketing_campaigns.Gift
import com.redmadrobot.plazius.model.app.marketing_campaigns.ProgressGift
import utils.ViewUtils
import app.ids.ViewIds
import com.bumptech.glide.Glide
import ru.evnovel.client.R
import ru.evnovel.guestapp.dto.map.MapParams
import ru.evnovel.guestapp.presentation.Router
import ru.evnovel.guestapp.presentation.presenter.stamps.GiftInfoPresenter
import ru.evnovel.guestapp.presentation.view.stamps.GiftInfoView
import ru.evnovel.guestapp.ui.activity.BottomSheetActivity
import ru.evnovel.guestapp.ui.activity.map.PlacesListMapActivity

class GiftActivity : BottomSheetActivity(), GiftInfoView {

    @InjectPresenter
    internal lateinit var presenter: GiftInfoPresenter

    @ProvidePresenter
    fun providePresenter(): GiftInfoPresenter {
        // Safe casts are used because each factory stores only one of the two gift kinds, so the
        // other one reads as null. The organization uses a plain cast and throws if it is missing;
        // both factories set it.
        val gift = intent.getSerializableExtra(KEY_BUNDLE_GIFT) as? Gift
        val progressGift = intent.getSerializableExtra(KEY_BUNDLE_PROGRESS_GIFT) as? ProgressGift
        val organization = intent.getSerializableExtra(KEY_BUNDLE_ORGANIZATION) as OrganizationInfo
        return GiftInfoPresenter(gift, progressGift, organization)
    }

    override val contentViewId: Int? = R.layout.layout_gift_info

    /**
     * Only the click listener is set here. All texts and the image are filled in later, when the
     * presenter calls the view methods.
     */
    override fun initViews(view: View) {
        findViewById<TextView>(ViewIds.gift_info_show_places).setOnClickListener {
            presenter.onShowPlacesClicked()
        }
    }

    override fun setGiftInfo(organizationName: String, giftTitle: String, giftDescription: String) {
        findViewById<TextView>(ViewIds.gift_info_organization).text = organizationName
        findViewById<TextView>(ViewIds.gift_info_title).text = giftTitle
        findViewById<TextView>(ViewIds.gift_info_description).text = giftDescription
    }

    /**
     * style is written to isSelected, so the layout's selected-state resources decide how the line
     * looks. The view is also shown, which undoes an earlier hideDate.
     */
    override fun setGiftDateInfo(textInfo: String, style: Boolean) {
        findViewById<TextView>(ViewIds.gift_accessibility_info).apply {
            text = textInfo
            isSelected = style
            ViewUtils.show(this)
        }
    }

    /**
     * Visibility is applied first. The text is replaced only when info is non-null, so a null
     * leaves whatever text the view already had.
     */
    override fun setGiftReceivingInfo(isVisible: Boolean, info: String?) {
        findViewById<TextView>(ViewIds.gift_info_how_to_get).apply {
            ViewUtils.setVisible(this, isVisible)

            if (info != null) {
                findViewById<TextView>(ViewIds.gift_info_how_to_get).text = info
            }
        }
    }

    override fun hideDate() {
        findViewById<TextView>(ViewIds.gift_accessibility_info).apply {
            ViewUtils.hide(this)
        }
    }

    /**
     * imageUrl may be null. The same drawable is used while loading and on failure.
     */
    override fun showGiftImage(imageUrl: String?) {
        Glide
            .with(this)
            .load(imageUrl)
            .placeholder(2131231123)
            .error(2131231123)
            .into(findViewById<ImageView>(ViewIds.gift_info_image))
    }

    /**
     * The String-id variant builds its intent through the Router and passes both the campaign id
     * and the organization.
     */
    override fun switchToCampaignPlacesScreen(campaignId: String, organizationInfo: OrganizationInfo) {
        startActivity(Router.getMarketingCampaignPlacesIntent(this@GiftActivity, campaignId, organizationInfo))
    }

    override fun toggleShowPlacesViewVisibility(isVisible: Boolean) {
        findViewById<Group>(ViewIds.gift_info_show_places_group).apply {
            ViewUtils.setVisible(this, isVisible)
        }
    }

    /**
     * The Long-id variant does not use organizationInfo. It opens the places list and map screen
     * with the places title string and the campaign id.
     */
    override fun switchToCampaignPlacesScreen(campaignId: Long, organizationInfo: OrganizationInfo) {
        val params = MapParams.GiftPlacesParams(getString(R.string.marketing_campaign_places), campaignId)
        startActivity(PlacesListMapActivity.getIntent(this, params))
    }

    companion object {

        private const val TAG = "GiftActivity"

        private const val KEY_BUNDLE_GIFT = "GiftActivity.GIFT"
        private const val KEY_BUNDLE_PROGRESS_GIFT = "GiftActivity.PROGRESS.GIFT"
        private const val KEY_BUNDLE_ORGANIZATION = "GiftActivity.ORGANIZATION"

        /**
         * Each factory writes exactly one gift extra plus the organization, matching what
         * providePresenter reads back.
         */
        fun getIntentForGift(context: Context, gift: Gift, organizationInfo: OrganizationInfo) =
            Intent(context, GiftActivity::class.java)
                .putExtra(KEY_BUNDLE_GIFT, gift)
                .putExtra(KEY_BUNDLE_ORGANIZATION, organizationInfo)

        fun getIntentForGiftProgress(context: Context, gift: ProgressGift, organizationInfo: OrganizationInfo) =
            Intent(context, GiftActivity::class.java)
                .putExtra(KEY_BUNDLE_PROGRESS_GIFT, gift)
                .putExtra(KEY_BUNDLE_ORGANIZATION, organizationInfo)
    }
}
