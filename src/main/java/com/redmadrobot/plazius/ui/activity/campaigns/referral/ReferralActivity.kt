/*
 * Shows the outcome of opening a referral link: success, invalid link, unavailable campaign or
 * error. The presenter is built from the campaign id and link id that newIntent puts into the
 * intent. onCreate only sets the root layout and the close button, and each result method the
 * presenter calls switches the state view to content, inflates its own layout into
 * referral_container and fills it. A successful result also plays confetti for a few seconds
 * through a Handler that onDestroy clears. Button clicks and sharing callbacks are passed back to
 * the presenter.
 */
package com.redmadrobot.plazius.ui.activity.campaigns.referral

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.format.DateUtils
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ids.BuildConfig
import app.ids.ViewIds
import com.redmadrobot.plazius.ui.view.LoadingButton
import com.redmadrobot.plazius.ui.view.RippleImageView
import confetti.ConfettiAnimationController
import confetti.ConfettiFactory
import com.bumptech.glide.Glide
import app.referral.ReferralPresenter
import ru.evnovel.client.R
import ru.evnovel.guestapp.presentation.Router
import ru.evnovel.guestapp.ui.view.StateViewGroup
import ui.sharing.CampaignSharingView
import app.rx.ActivityNavigator
import extensions.show

class ReferralActivity : ReferralBaseActivity(), CampaignSharingView {

    /**
     * Assigned only in showSuccess; the posted start and stop callbacks read it, so they are
     * posted only after the assignment.
     */
    private lateinit var animationController: ConfettiAnimationController

    @InjectPresenter
    internal lateinit var referralPresenter: ReferralPresenter

    @ProvidePresenter
    fun providePresenter() = ReferralPresenter(
        campaignId = intent.getSerializableExtra(KEY_BUNDLE_GAMPAIGN_ID) as String,
        linkId = intent.getStringExtra(KEY_BUNDLE_LINK_ID)!!
    )

    companion object {

        private const val KEY_BUNDLE_GAMPAIGN_ID = "ReferralCampaignActivity.key_bundle_GAMPAIGN_ID"
        private const val KEY_BUNDLE_LINK_ID = "ReferralCampaignActivity.key_bundle_LINK_ID"

        fun newIntent(context: Context, campaignId: String, linkId: String): Intent {
            return Intent(context, ReferralActivity::class.java)
                .putExtra(KEY_BUNDLE_GAMPAIGN_ID, campaignId)
                .putExtra(KEY_BUNDLE_LINK_ID, linkId)
        }
    }

    /**
     * Created along with the activity, so its callbacks run on the main thread; onDestroy removes
     * everything still queued on it.
     */
    private val handler = Handler()

    private fun inflateView(layoutId: Int) {
        // Inflates the layout and attaches it inside referral_container; the findViewById calls
        // that follow rely on this to reach the inflated views. Each call adds another child
        // instead of replacing what is already there.
        View.inflate(this, layoutId, findViewById<FrameLayout>(ViewIds.referral_container))
    }

    private fun setImage(url: String?, mediaImage: ImageView) {
        // A null url sets a fixed placeholder without starting Glide; otherwise Glide shows
        // placeholder_square while loading and again if the load fails.
        if (url != null) {
            Glide.with(this)
                .load(url)
                .placeholder(R.drawable.placeholder_square)
                .error(R.drawable.placeholder_square)
                .into(mediaImage)
        } else {
            mediaImage.setImageResource(R.drawable.ic_placeholder_new)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The X_BUILD flag picks the root layout here; the same flag also picks the success layout
        // and the way errors are shown.
        if (BuildConfig.X_BUILD) {
            setContentView(R.layout.activity_referral_x)
        } else {
            setContentView(R.layout.activity_referral)
        }

        findViewById<RippleImageView>(ViewIds.referral_button_close).setOnClickListener {
            referralPresenter.openMainScreen()
        }
    }

    override fun showStub() {
        findViewById<StateViewGroup>(ViewIds.referral_state_view).showStub()
    }

    override fun showInvalidLinkError(title: String, body: String) {
        findViewById<StateViewGroup>(ViewIds.referral_state_view).showContent()
        inflateView(R.layout.layout_referral_stub)
        findViewById<RippleImageView>(ViewIds.referral_button_close).show()
        findViewById<TextView>(ViewIds.referral_stub_title).setText(title)
        findViewById<TextView>(ViewIds.referral_stub_body).setText(body)
    }

    override fun showSuccess(title: CharSequence, body: String, imageUrl: String, isStar: Boolean) {
        findViewById<StateViewGroup>(ViewIds.referral_state_view).showContent()
        if (BuildConfig.X_BUILD) {
            inflateView(R.layout.layout_referral_success_x)
        } else {
            inflateView(R.layout.layout_referral_success)
        }
        // The confetti is built from the emitter and container views of the success layout just
        // inflated, so this must come after inflateView.
        val confetti = ConfettiFactory.create(
            context = this,
            view = findViewById<View>(ViewIds.emitter),
            id = findViewById<ConstraintLayout>(ViewIds.confetti_container).id,
            source = R.array.confetti_colored_res_ids
        )
        animationController = ConfettiAnimationController(confetti)
        // Start is posted to run on the next pass of the main loop and stop is posted for 5 * 1000
        // = 5000 ms later, so the confetti plays for about five seconds.
        startConfettiAnimation()
        stopConfettiAnimation()


        findViewById<TextView>(ViewIds.referral_success_title).text = title
        findViewById<TextView>(ViewIds.referral_success_body).text = body
        findViewById<RippleImageView>(ViewIds.referral_button_close).show()
        findViewById<ImageView>(ViewIds.ref_campaign_gift_icon)
            .setImageResource(if (isStar) R.drawable.ic_ref_campaign_star else R.drawable.ic_ref_campaign_gift)
        setImage(imageUrl, findViewById(ViewIds.ref_campaign_gift_present_image))
        findViewById<Button>(ViewIds.referral_places_button).setOnClickListener {
            referralPresenter.openPlacesWhereAvailable()
        }
    }

    override fun showUnavailableCampaign(title: String, body: String, imgUrl: String?, canInvite: Boolean, campaignId: String) {
        findViewById<StateViewGroup>(ViewIds.referral_state_view).showContent()
        inflateView(R.layout.layout_referral_unavailable_campaign)
        findViewById<TextView>(ViewIds.ref_unavailable_title).text = title
        findViewById<TextView>(ViewIds.ref_unavailable_body).text = body
        setImage(imgUrl, findViewById(ViewIds.ref_unavailable_image))
        val button = findViewById<LoadingButton>(ViewIds.referral_loading_button)
        // canInvite picks both the button label and its action: invite friends for this campaign
        // through the presenter, or go back to the main screen.
        if (canInvite) {
            button.text = getString(R.string.referral_invite_friends)
            button.setOnClickListener {
                referralPresenter.onInviteFriendsClick(campaignId)
            }
        } else {
            button.text = getString(R.string.referral_already_registered_btn)
            button.setOnClickListener {
                referralPresenter.openMainScreen()
            }
        }
        // The close button is shown only when canInvite is true; otherwise it stays as the layout
        // left it.
        if (canInvite) {
            findViewById<RippleImageView>(ViewIds.referral_button_close).show()
        }
    }

    override fun switchToMainActivity() {
        finish()
    }

    override fun switchToPlacesWhereCampaignAvailableScreen() {
        // The campaign id is read again from the launch intent, under the same key
        // providePresenter uses.
        startActivity(Router.getMarketingCampaignPlacesIntent(
            context = this,
            campaignGuid = intent.getSerializableExtra(KEY_BUNDLE_GAMPAIGN_ID) as String))
    }

    override fun showError(message: String) {
        findViewById<StateViewGroup>(ViewIds.referral_state_view).showContent()
        // The error keeps the content state and is reported as a notification in X_BUILD builds,
        // otherwise as a toast.
        if (BuildConfig.X_BUILD) {
            showNotification(this, message)
        } else {
            showToast(message)
        }
    }

    override fun showButton() {
        findViewById<LoadingButton>(ViewIds.referral_loading_button).hideLoading()
    }

    override fun showButtonLoading() {
        findViewById<LoadingButton>(ViewIds.referral_loading_button).showLoading()
    }

    private fun startConfettiAnimation() {
        handler.post {
            animationController.start()
        }
    }

    private fun stopConfettiAnimation() {
        handler.postDelayed({
            animationController.stop()
        }, 5 * DateUtils.SECOND_IN_MILLIS)
    }

    override fun onDestroy() {
        // The null token removes every pending callback, including a stop still waiting out its
        // five seconds, so no callback touches the animation after destroy.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onChoseAppToShare(applicationName: String) {
        // The presenter gets a router built for this activity, which it uses to carry out the
        // sharing with the chosen app.
        referralPresenter.onChoseAppToShare(applicationName, ActivityNavigator.provideRouter(this))
    }

    override fun onUserReturnedFromSharing() {
        // do nothing
    }

    override fun onOpenChooserIntentSent(applicationsList: String) {
        referralPresenter.onOpeningChooser(applicationsList)
    }
}
