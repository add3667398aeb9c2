/*
 * Shows an invitation to join a split order that arrived as a deep link, and sends the user on
 * from it. The SplitDeepLink is read lazily from the launching intent and handed to the presenter.
 * The presenter then drives the screen through the view callbacks: it switches the state group
 * between loading and content, and it picks the next screen. Every switch method except the
 * split-screen one starts the next activity and finishes this one. The split screen goes through a
 * base-class helper that takes the SplitOrderActivity intent.
 */
package ru.evnovel.guestapp.ui.activity.split_order

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.redmadrobot.plazius.model.app.SplitDeepLink
import com.redmadrobot.plazius.model.common.Url
import com.redmadrobot.plazius.ui.activity.BaseActivity
import com.redmadrobot.plazius.ui.activity.split_order.SplitOrderActivity
import com.redmadrobot.plazius.ui.view.RippleImageView
import utils.ViewUtils
import app.ids.ViewIds
import com.bumptech.glide.Glide
import menu.MainMenuItem
import app.splitview.SplitInviteView
import splitorder.SplitOrderParams
import ru.evnovel.client.R
import ru.evnovel.guestapp.presentation.Router
import ru.evnovel.guestapp.ui.view.StateViewGroup
import app.splitorder2.SplitInvitePresenter

class SplitInviteActivity : BaseActivity(), SplitInviteView {

    /**
     * Lazy, so the intent is read only on first use, from providePresenter or
     * switchToAuthorizationScreen. The plain cast throws if the extra is absent, so the activity
     * must be started with the intent built by getIntent.
     */
    private val splitDeepLink: SplitDeepLink by lazy {
        intent.getSerializableExtra(KEY_BUNDLE_SPLIT_DEEP_LINK) as SplitDeepLink
    }

    @InjectPresenter
    internal lateinit var presenter: SplitInvitePresenter

    /**
     * The deep link goes into the presenter's constructor, so the presenter has the invitation
     * data from the moment it is created.
     */
    @ProvidePresenter
    fun providePresenter() = SplitInvitePresenter(splitDeepLink)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_x_split_invite)

        ViewUtils.setupWindow(this) { -1 }

        findViewById<Button>(ViewIds.split_invite_button).setOnClickListener {
            presenter.openAuthorization()
        }

        findViewById<RippleImageView>(ViewIds.split_invite_close).setOnClickListener {
            presenter.onCloseClicked()
        }
    }

    /**
     * Back is sent to the presenter like the close button and super is not called, so pressing
     * back does not simply finish the activity; the presenter chooses where to go.
     */
    override fun onBackPressed() {
        presenter.onCloseClicked()
    }

    /**
     * A null logoUrl is turned into an empty string before loading. The same large place drawable
     * serves as both placeholder and error image.
     */
    override fun showContent(message: String, logoUrl: Url?) {
        findViewById<StateViewGroup>(ViewIds.split_invite_state).showContent()
        findViewById<TextView>(ViewIds.split_invite_message).text = message
        Glide
            .with(this)
            .load(logoUrl?.value ?: "")
            .asBitmap()
            .error(R.drawable.placeholder_place_large)
            .placeholder(R.drawable.placeholder_place_large)
            .into(findViewById<ImageView>(ViewIds.split_invite_image))
    }

    /**
     * The message is passed inside the main screen's intent instead of being shown here. The
     * activity then finishes.
     */
    override fun showErrorAndSwitchToMainScreen(message: String) {
        startActivity(Router.getMainScreenIntentWithErrorMessage(this, message))
        finish()
    }

    override fun showLoading() {
        findViewById<StateViewGroup>(ViewIds.split_invite_state).showLoading()
    }

    /**
     * The deep link is passed on to the phone-entry screen, so the invitation survives the
     * authorization step.
     */
    override fun switchToAuthorizationScreen() {
        startActivity(Router.getEnterPhoneScreenIntent(this, splitDeepLink = splitDeepLink))
        finish()
    }

    override fun switchToMainScreen() {
        startActivity(Router.getMainScreenClearTopIntent(this, MainMenuItem.PLACES))
        finish()
    }

    override fun switchToSplitScreen(params: SplitOrderParams) {
        switchToActivityInternalWithMainScreenInBackStack(SplitOrderActivity.newIntent(this, params))
    }

    companion object {
        private const val KEY_BUNDLE_SPLIT_DEEP_LINK = "SplitInviteActivity.key_bundle_split_deep_link"

        private const val TAG = "SplitInviteActivity"

        /**
         * Stores the deep link under the same key that the lazy splitDeepLink property reads back.
         */
        fun getIntent(context: Context, splitDeepLink: SplitDeepLink): Intent = Intent(context, SplitInviteActivity::class.java)
            .putExtra(KEY_BUNDLE_SPLIT_DEEP_LINK, splitDeepLink)
    }
}
