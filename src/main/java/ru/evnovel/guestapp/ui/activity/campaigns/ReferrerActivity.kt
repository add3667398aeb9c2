/*
 * Shows a referral-campaign screen whose text, buttons and navigation are driven by
 * ReferrerPresenter through the ReferrerView callbacks. The presenter is built from ReferrerParams
 * read from the launching intent, so the screen must be started with an intent made by getIntent.
 * The first-entrance view fills the texts and image, points the two buttons at campaign info and
 * friend invites, and plays a timed confetti burst. The second-entrance view gives the same two
 * buttons new labels and actions. Back presses, sharing events and clicks all go to the presenter,
 * which ends the screen through close.
 */
package ru.evnovel.guestapp.ui.activity.campaigns

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.app.MarketingCampaignWithOrganizationSafe
import com.redmadrobot.plazius.ui.activity.campaigns.referral.ReferralCampaignActivity
import com.redmadrobot.plazius.ui.view.LoadingButton
import com.redmadrobot.plazius.ui.view.RippleImageView
import confetti.ConfettiAnimationController
import confetti.ConfettiFactory
import app.ids.ViewIds
import com.bumptech.glide.Glide
import menu.MainMenuItem
import referral.ReferrerParams
import app.referral.ReferrerPresenter
import ru.evnovel.client.R
import ru.evnovel.guestapp.presentation.Router
import app.rx.ActivityNavigator
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import extensions.show
import views.ReferrerView

class ReferrerActivity : ReferralCampaignActivity(), ReferrerView {
    private lateinit var animationController: ConfettiAnimationController
    /**
     * Queues the confetti start and stop on the thread that creates the activity; onDestroy clears
     * anything still pending.
     */
    private val handler = Handler()
    @InjectPresenter
    internal lateinit var presenter: ReferrerPresenter
    /**
     * Read only on first use, when the presenter is created; it throws if the intent has no extras
     * or the stored value is not ReferrerParams.
     */
    private val params by lazy { intent.extras!!.get(KEY_PARAMS) as ReferrerParams }

    @ProvidePresenter
    fun provideReferrerPresenter(): ReferrerPresenter {
        return ReferrerPresenter(params)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_referrer_x)
    }

    override fun onDestroy() {
        // Drops a pending confetti start or stop so neither runs after the activity is destroyed.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun showContentFirstEntrance(
        title: SpannableString,
        body: String,
        presentImage: String,
        isFirstTime: Boolean
    ) {
        findViewById<TextView>(ViewIds.TF_TOP_VALUE).text = title
        findViewById<TextView>(ViewIds.TF_BOTTOM_VALUE).text = body

        Glide.with(this)
            .load(presentImage)
            .placeholder(R.drawable.bc_discount_placeholder)
            .error(R.drawable.bc_discount_placeholder)
            .into(findViewById<ImageView>(ViewIds.TF_IMAGE))

        // Both the close icon and the system back press go through presenter.onBackPressed.
        findViewById<RippleImageView>(ViewIds.IV_CLOSE).show()
        findViewById<RippleImageView>(ViewIds.IV_CLOSE).setOnClickListener {
            presenter.onBackPressed()
        }

        findViewById<Button>(ViewIds.BTN_FIRST_REFERRER).also {
            it.text = getString(R.string.referral_campaign_button_about_campaign)
            it.setOnClickListener { presenter.onAboutCampaignClick() }
        }

        findViewById<LoadingButton>(ViewIds.BTN_SECOND_REFERRER).also {
            it.setText(getString(R.string.referral_campaign_button_invite_friends))
            it.setOnClickListener { presenter.onInviteFriendsClick() }
        }

        // A new controller is built each time this view state is shown; the posted start and stop
        // lambdas read the field when they run.
        animationController = ConfettiAnimationController(
            ConfettiFactory.createConfetti(
                this,
                findViewById(ViewIds.EMITTER),
                findViewById<ConstraintLayout>(ViewIds.ACTIVITY_REFERRER_X_ROOT).id,
                R.array.confetti_colored_res_ids
            )
        )
        // Start is posted for a later loop pass, after this method returns; stop is posted to run
        // 5000 ms later, so the burst lasts about five seconds.
        startConfettiAnimation()
        stopConfettiAnimation()
    }

    /**
     * Only the two buttons' labels and click actions change; texts, image and close icon keep
     * whatever was set before.
     */
    override fun showContentSecondEntrance() {
        findViewById<Button>(ViewIds.BTN_FIRST_REFERRER).also {
            it.text = getString(R.string.referral_campaign_button_invite_friends_more)
            it.setOnClickListener { presenter.onInviteMoreFriendsClick() }
        }

        findViewById<LoadingButton>(ViewIds.BTN_SECOND_REFERRER).also {
            it.setText(getString(R.string.referral_campaign_button_close))
            it.setOnClickListener { presenter.onCloseClick() }
        }
    }

    override fun navigateToCampaignInfo(referralCampaign: MarketingCampaignWithOrganizationSafe) {
        startActivity(
            Router.getMarketingCampaignScreenIntent(
                this,
                referralCampaign.marketingCampaign,
                referralCampaign.organization,
                Events.CampaignScreenSource.OTHER.value
            )
        )
    }

    /**
     * The second button shows a loading state until showSecondButton stops it.
     */
    override fun showInviteFriendButtonLoading() {
        findViewById<LoadingButton>(ViewIds.BTN_SECOND_REFERRER).startLoading()
    }

    override fun showSecondButton() {
        findViewById<LoadingButton>(ViewIds.BTN_SECOND_REFERRER).stopLoading()
    }

    override fun showError(message: String) {
        show(this, message)
    }

    override fun onChoseAppToShare(applicationName: String) {
        // The presenter gets a navigator over this activity so it can start the chosen sharing
        // app.
        presenter.onChoseAppToShare(applicationName, ActivityNavigator.create(this))
    }

    override fun onOpenChooserIntentSent(applicationsList: String) {
        presenter.onOpeningChooser(applicationsList)
    }

    override fun onUserReturnedFromSharing() {
        presenter.onUserReturnedFromSharing()
    }

    override fun onBackPressed() {
        // The back press is not passed to super, so the screen stays open until the presenter
        // calls close.
        presenter.onBackPressed()
    }

    override fun close(openMainScreen: Boolean) {
        if (openMainScreen) {
            // Opens the main screen on the places tab with a clear-top intent before this activity
            // finishes.
            startActivity(Router.getMainScreenClearTopIntent(this, MainMenuItem.PLACES))
        }
        finish()
    }

    private fun startConfettiAnimation() {
        handler.post {
            animationController.start()
        }
    }

    // The confetti is stopped five seconds after it was started.
    private fun stopConfettiAnimation() {
        handler.postDelayed({
            animationController.stop()
        }, 5_000)
    }

    companion object {
        private const val TAG = "ReferrerActivity"
        /**
         * Gives the extras key "ReferrerActivity.params", shared by getIntent and the lazy params
         * read.
         */
        private const val KEY_PARAMS = "$TAG.params"

        /**
         * ReferrerParams must be storable as an intent extra, since putExtra accepts it here.
         */
        fun getIntent(context: Context, params: ReferrerParams): Intent {
            val intent = Intent(context, ReferrerActivity::class.java)
            intent.putExtra(KEY_PARAMS, params)
            return intent
        }
    }
}
