/*
 * Shows the details of a single gift, which is either a regular Gift or a ProgressGift, under a
 * toolbar placed below a translucent status bar. Both intent builders store the gift under the
 * same key. loadGift tells the two kinds apart by their runtime type and sends each to its own
 * show method. Each show method first passes the gift and the organization to the injected
 * presenter, then fills the image, texts and visibility. A regular gift is bound through
 * bindGiftInfo with a callback that opens the campaign places screen.
 */
package com.redmadrobot.plazius.ui.activity.stamps

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.presenter.InjectPresenter
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.marketing_campaigns.Gift
import com.redmadrobot.plazius.model.app.marketing_campaigns.ProgressGift
import com.redmadrobot.plazius.ui.activity.BaseActivity
import com.redmadrobot.plazius.ui.view.RippleImageView
import delegates.bindGiftInfo
import app.rx.hide
import extensions.setTint
import extensions.setVisible
import extensions.show
import extensions.statusBarHeight
import app.ids.ViewIds
import com.bumptech.glide.Glide
import gifts.GiftInfoPresenter2
import ru.evnovel.client.R
import ru.evnovel.guestapp.presentation.Router

class GiftInfoActivity : BaseActivity(), MvpView {

    companion object {
        fun newIntent(context: Context, gift: Gift, organizationInfo: OrganizationInfo) =
            Intent(context, GiftInfoActivity::class.java).apply {
                putExtra("GiftInfoActivity.GIFT", gift)
                putExtra("GiftInfoActivity.ORGANIZATION", organizationInfo)
            }


        /**
         * Uses the same gift key as newIntent. The activity separates the two kinds only by the
         * type of the stored value, not by the key or an extra flag.
         */
        fun newProgressIntent(
            context: Context,
            gift: ProgressGift,
            organizationInfo: OrganizationInfo
        ) =
            Intent(context, GiftInfoActivity::class.java).apply {
                putExtra("GiftInfoActivity.GIFT", gift)
                putExtra("GiftInfoActivity.ORGANIZATION", organizationInfo)
            }
    }

    @InjectPresenter
    lateinit var presenter: GiftInfoPresenter2

    /**
     * Read from the intent on first use, inside showGift or showProgressGift. A missing or
     * wrong-typed extra throws at that point.
     */
    private val organizationInfo: OrganizationInfo by lazy {
        intent.extras!!["GiftInfoActivity.ORGANIZATION"] as OrganizationInfo
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gift_info)

        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.setFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        )

        (findViewById<RelativeLayout>(ViewIds.toolbar_container).layoutParams as ViewGroup.MarginLayoutParams).topMargin =
            resources.statusBarHeight()

        // Runs after setContentView, because initToolbar and loadGift look up views in that
        // layout.
        initToolbar()

        loadGift()
    }

    private fun loadGift() {
        // If the stored value is neither a Gift nor a ProgressGift, no branch matches. The
        // presenter then receives nothing and the views keep their layout defaults.
        when (val gift = intent.extras!!["GiftInfoActivity.GIFT"]) {
            is Gift -> showGift(gift)
            is ProgressGift -> showProgressGift(gift)
        }
    }

    private fun showProgressGift(progressGift: ProgressGift) {
        presenter.setProgressGift(progressGift, organizationInfo)

        // Only the progress path sets and shows this title. showGift leaves it untouched.
        findViewById<TextView>(ViewIds.activity_gift_info_title_text)
            .text = getString(R.string.gift_info_soon)
        findViewById<TextView>(ViewIds.activity_gift_info_title_text).show()

        // True once the user's progress has reached the required stamp count. Example: stampsCount
        // 5 with progress 5 gives true, so the count label is hidden. With progress 3 it gives
        // false, so the label is shown with the text "5".
        val disabled = progressGift.giftSettings.stampsCount <= progressGift.userStampsProgress

        // The placeholder is shown while the image loads and is kept if loading fails.
        Glide.with(this)
            .load(progressGift.giftSettings.giftDescription.imageUrl)
            .placeholder(R.drawable.placeholder_menu_alt)
            .error(R.drawable.placeholder_menu_alt)
            .into(findViewById<ImageView>(ViewIds.gift_image))

        findViewById<TextView>(ViewIds.activity_gift_info_description_text).text =
            progressGift.giftSettings.giftDescription.giftDescription

        findViewById<ImageView>(ViewIds.activity_gift_info_status_image).show()
        findViewById<TextView>(ViewIds.view_gift_layout_subtitle).show()
        findViewById<TextView>(ViewIds.activity_gift_info_marked_gift_view_text)
            .setVisible(!disabled)

        // Shows the required stamp count, not the user's progress.
        findViewById<TextView>(ViewIds.activity_gift_info_marked_gift_view_text)
            .text = progressGift.giftSettings.stampsCount.toString()
    }

    /**
     * Passes the gift and organization to the presenter before filling the views, the same order
     * as the progress path.
     */
    private fun showGift(gift: Gift) {
        presenter.setGift(gift, organizationInfo)

        Glide.with(this)
            .load(gift.chosenGift.imageUrl)
            .placeholder(R.drawable.placeholder_menu_alt)
            .error(R.drawable.placeholder_menu_alt)
            .into(findViewById<ImageView>(ViewIds.gift_image))

        // Uses R.id.mainView rather than ViewIds as the root passed to bindGiftInfo. The lambda
        // starts the places screen for this gift's campaign when bindGiftInfo invokes it.
        bindGiftInfo(this, findViewById<View>(R.id.mainView), gift) {
            startActivity(
                Router.getMarketingCampaignPlacesIntent(
                    this,
                    gift.campaignId,
                    organizationInfo
                )
            )
        }

    }


    /**
     * Same toolbar setup as in GiftGroupActivity, with the click mapped to onBackPressed.
     */
    private fun initToolbar() {
        findViewById<RippleImageView>(ViewIds.view_toolbar_left_icon)
            .setTint(this, R.color.white)
        findViewById<RippleImageView>(ViewIds.view_toolbar_left_icon)
            .hide()
        findViewById<RippleImageView>(ViewIds.view_toolbar_left_icon).setOnClickListener { onBackPressed() }
    }
}
