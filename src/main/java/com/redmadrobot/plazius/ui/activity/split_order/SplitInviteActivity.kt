/*
 * Shows an invitation to join a split order opened from a deep link. The SplitDeepLink from the
 * intent is handed to the presenter, which moves the screen from a loading state to content with a
 * message and image. The join button, the close icon and the back key only forward to the
 * presenter. The presenter then leaves through one of the switch methods: to the split order
 * screen, the main screen (optionally with an error message) or phone entry for authorization.
 */
package com.redmadrobot.plazius.ui.activity.split_order

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.redmadrobot.plazius.model.app.SplitDeepLink
import com.redmadrobot.plazius.model.common.Url
import com.redmadrobot.plazius.ui.activity.BaseActivity
import com.redmadrobot.plazius.ui.view.RippleImageView
import app.ids.ViewIds
import com.bumptech.glide.Glide
import menu.MainMenuItem
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import ru.evnovel.client.R
import ru.evnovel.guestapp.presentation.Router
import ru.evnovel.guestapp.ui.view.StateViewGroup
import splitorder.SplitOrderParams
import app.splitorder2.SplitInvitePresenter
import app.splitview.SplitInviteView

class SplitInviteActivity : BaseActivity(), SplitInviteView {

    /**
     * Read with the same key that createIntent writes. If the extra is missing, the null fails the
     * cast and throws on first use.
     */
    private val splitDeepLink by lazy {
        intent.getSerializableExtra(KEY_BUNDLE_SPLIT_DEEP_LINK) as SplitDeepLink
    }

    @InjectPresenter
    internal lateinit var presenter: SplitInvitePresenter

    /**
     * The deep link reaches the presenter here, so it can load what showContent later displays.
     */
    @ProvidePresenter
    fun providePresenter() = SplitInvitePresenter(splitDeepLink)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_split_invite)

        findViewById<Button>(ViewIds.split_invite_button).setOnClickListener { presenter.openAuthorization() }
        findViewById<RippleImageView>(ViewIds.split_invite_close).setOnClickListener { presenter.onCloseClicked() }
    }

    /**
     * super is not called, so back never closes the activity by itself. It is treated exactly like
     * the close icon.
     */
    override fun onBackPressed() {
        presenter.onCloseClicked()
    }

    override fun showLoading() {
        findViewById<StateViewGroup>(ViewIds.split_invite_state).showLoading()
    }

    /**
     * Switching the state view first reveals the content before its text and image are filled.
     */
    override fun showContent(message: String, url: Url?) {
        findViewById<StateViewGroup>(ViewIds.split_invite_state).showContent()
        findViewById<TextView>(ViewIds.split_invite_message).text = message
        // A null url is loaded as an empty string, so the request still runs. The same drawable
        // serves as both placeholder and error image.
        Glide.with(this)
            .load(url?.value ?: "")
            .asBitmap()
            .error(R.drawable.placeholder_place_large)
            .placeholder(R.drawable.placeholder_place_large)
            .into(findViewById<ImageView>(ViewIds.split_invite_image))
    }

    /**
     * Unlike the other three switch methods, this one does not call finish here.
     */
    override fun switchToSplitScreen(params: SplitOrderParams) {
        switchToActivityInternalWithMainScreenInBackStack(SplitOrderActivity.newIntent(this, params))
    }

    override fun switchToMainScreen() {
        // finish after starting the next screen removes the invite from the back stack.
        startActivity(Router.getMainScreenClearTopIntent(this, MainMenuItem.PLACES))
        finish()
    }

    override fun switchToAuthorizationScreen() {
        // The deep link is passed on to the phone entry screen.
        startActivity(Router.getEnterPhoneScreenIntent(this, splitDeepLink = splitDeepLink))
        finish()
    }

    override fun showErrorAndSwitchToMainScreen(message: String) {
        startActivity(Router.getMainScreenIntentWithErrorMessage(this, message))
        finish()
    }

    companion object {

        /**
         * Shared by createIntent and the lazy splitDeepLink read, so the two stay in step.
         */
        private const val KEY_BUNDLE_SPLIT_DEEP_LINK = "SplitInviteActivity.key_bundle_split_deep_link"

        fun createIntent(context: Context, splitDeepLink: SplitDeepLink): Intent {
            return Intent(context, SplitInviteActivity::class.java).apply {
                putExtra(KEY_BUNDLE_SPLIT_DEEP_LINK, splitDeepLink)
            }
        }
    }
}
