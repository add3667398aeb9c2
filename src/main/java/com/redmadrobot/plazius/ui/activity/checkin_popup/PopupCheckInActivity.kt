/*
 * Hosts a check-in popup that swaps fragments inside one card container, according to the screen
 * states the presenter pushes. The nearby-places list arrives as an intent extra. It is handed to
 * the presenter when the MVP library creates it, and the Nearby screen later reads it back from
 * the presenter. Check-in callbacks from hosted fragments are forwarded to the presenter, which
 * picks the next screen or calls close(). The fixed color helper is attached in onCreate and
 * detached in onDestroy, so the two calls stay paired on the same instance.
 */
package com.redmadrobot.plazius.ui.activity.checkin_popup

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.cardview.widget.CardView
import checkin.CheckInCallback
import app.checkin.fragment.CheckInTalvoVioFragment
import ru.evnovel.guestapp.ui.fragment.checkin.CheckInTableFragment
import app.checkin.fragment.CheckInRpkFragment
import app.checkin3.CheckInInfoHandler
import app.checkin3.CheckInInfoListener
import app.checkin3.CheckInInfoReceiver
import com.redmadrobot.plazius.ui_data.check_in.CheckInChequeCodeParams
import com.redmadrobot.plazius.ui_data.check_in.CheckInRpkParams
import color.ColorConfig
import color.ColorLifecycleHelper
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.app.checkin.OrganizationCheckInInfo
import com.redmadrobot.plazius.ui.activity.BaseActivity
import com.redmadrobot.plazius.ui.fragment.BaseFragment
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import app.ui.nearby.NearbyPlacesFragment
import review.CloseListener
import popupcheckin.PopupCheckInPresenter
import popupcheckin.PopupCheckInView
import ru.evnovel.client.R
import screenstate.CheckInScreenState
import services.ServicesFragment
import utils.FragmentTransition
import utils.getListExtra
import utils.putListExtra
import utils.replaceFragment
import utils.replaceFragmentToBackStack

class PopupCheckInActivity : BaseActivity(), PopupCheckInView, CheckInCallback, CheckInInfoListener, CheckInInfoHandler, CheckInInfoReceiver {

    @InjectPresenter
    lateinit var presenter: PopupCheckInPresenter

    /**
     * colorHelper() returns this same instance, so attach and detach in the lifecycle act on the
     * object the base activity sees.
     */
    private val lifecycleHelper = ColorLifecycleHelper(ColorConfig.Fixed(R.color.black_87pc))
    override fun colorHelper() = lifecycleHelper

    /**
     * Read from the intent on first access, which is normally createPresenter; the intent must
     * carry the list written by createIntent.
     */
    private val nearbyPlaces by lazy {
        intent.getListExtra<OrganizationCheckInInfo>(KEY_NEARBY_PLACES)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleHelper.attach(this)

        setContentView(R.layout.activity_check_in_popup)

        // The close button does not finish directly; the presenter decides and ends in close().
        findViewById<ImageView>(R.id.check_in_popup_close).setOnClickListener { presenter.onCloseClick() }
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycleHelper.detach(this)
    }

    @ProvidePresenter
    fun createPresenter() = PopupCheckInPresenter(nearbyPlaces)

    /**
     * This callback and the next two ignore the organization argument and only signal the
     * presenter.
     */
    override fun onCheckInInfo(organization: OrganizationCheckInInfo) {
        presenter.onCheckInInfo()
    }

    override fun receiveCheckInInfo(organization: OrganizationCheckInInfo) {
        presenter.onReceiveCheckInInfo()
    }

    override fun handleCheckInInfo(organization: OrganizationCheckInInfo) {
        presenter.onHandleCheckInInfo()
    }

    /**
     * Confirm and cancel pass the organization on, unlike the three callbacks above.
     */
    override fun onCheckInConfirmed(organization: OrganizationCheckInInfo) {
        presenter.onCheckInConfirmed(organization)
    }

    override fun onCheckInCancelled(organization: OrganizationCheckInInfo) {
        presenter.onCheckInCancelled(organization)
    }

    override fun showScreen(state: CheckInScreenState) {
        // The when covers each screen state with its own fragment; TalvoVio params are copied with
        // the popup screen type before use.
        val fragment: BaseFragment = when (state) {
            is CheckInScreenState.Nearby -> NearbyPlacesFragment.newInstance(presenter.nearbyPlaces)
            is CheckInScreenState.Services -> ServicesFragment.newInstance(state.params)
            is CheckInScreenState.OrganizationInfo -> CheckInTableFragment.newInstance(state.params)
            is CheckInScreenState.Rpk -> CheckInRpkFragment.newInstance(state.params)
            is CheckInScreenState.TalvoVio -> {
                // The copy carries the popup screen type to the fragment along with the other params.
                CheckInTalvoVioFragment.newInstance(state.params.copy(type = Events.TalvoVioScreenType.CheckInPopup))
            }
        }

        // Only a TalvoVio state focused on BACK or an Rpk state with action BACK is pushed onto
        // the back stack under its tag, so back returns to the previous screen; every other state
        // replaces the container with a right slide and no back entry.
        if (state is CheckInScreenState.TalvoVio && state.params.focusedAction == CheckInChequeCodeParams.FocusedAction.BACK) {
            replaceFragmentToBackStack(findViewById<CardView>(R.id.check_in_popup_container).id, fragment, FRAGMENT_CHEQUE_CODE)
        } else if (state is CheckInScreenState.Rpk && state.params.action == CheckInRpkParams.Action.BACK) {
            replaceFragmentToBackStack(findViewById<CardView>(R.id.check_in_popup_container).id, fragment, FRAGMENT_RPK)
        } else {
            replaceFragment(fragment, findViewById<CardView>(R.id.check_in_popup_container).id, FragmentTransition.SLIDE_FROM_RIGHT)
        }
    }

    /**
     * Finishes without setting a result.
     */
    override fun close() {
        finish()
    }

    companion object {

        private const val KEY_NEARBY_PLACES = "PopupCheckInActivity.key_nearby_places"
        /**
         * Back-stack tags used when the cheque-code or Rpk screen is added.
         */
        private const val FRAGMENT_CHEQUE_CODE = "CheckInTalvoVioFragment"
        private const val FRAGMENT_RPK = "CheckInRpkFragment"

        /**
         * Callers must build the intent here so KEY_NEARBY_PLACES is present when nearbyPlaces is
         * read.
         */
        fun createIntent(context: Context, nearbyPlaces: List<OrganizationCheckInInfo>): Intent {
            return Intent(context, PopupCheckInActivity::class.java).apply {
                putListExtra(KEY_NEARBY_PLACES, nearbyPlaces)
            }
        }
    }
}
