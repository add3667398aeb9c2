/*
 * Hosts the check-in flow as fragments in one container, with a CheckInPresenter built from the
 * CheckInParams in the launch intent. The presenter picks a step through showState, which replaces
 * the current fragment with a slide-in. Fragments that resolve an organization call back through
 * the listener or handler interface, which adds an rpk or cheque-code fragment on top. The close
 * button's icon follows the back stack, and a back press on the root table screen is reported to
 * the presenter.
 */
package com.redmadrobot.plazius.ui.activity.checkin

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import com.redmadrobot.plazius.dto.check_in.CheckInParams
import app.checkin3.CheckInInfoHandler
import app.checkin3.CheckInInfoListener
import com.redmadrobot.plazius.ui_data.check_in.CheckInChequeCodeParams
import com.redmadrobot.plazius.ui_data.check_in.CheckInRpkParams
import checkinparams.CheckInState
import app.checkin.CheckInPresenter
import checkinview.CheckInStateView
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.app.checkin.OrganizationCheckInInfo
import com.redmadrobot.plazius.ui.activity.BaseActivity
import com.redmadrobot.plazius.ui.view.RippleImageView
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import ru.evnovel.client.R
import ru.evnovel.guestapp.presentation.Router
import ru.evnovel.guestapp.ui.fragment.checkin.CheckInTableFragment
import utils.FragmentTransition
import utils.addFragment
import utils.replaceFragment

class CheckInActivity :
    BaseActivity(),
    CheckInStateView,
    CheckInInfoListener,
    CheckInInfoHandler {

    @InjectPresenter
    lateinit var presenter: CheckInPresenter

    @ProvidePresenter
    fun providePresenter() = CheckInPresenter(intent.getSerializableExtra(EXTRA_PARAMS) as CheckInParams)

    companion object {

        private const val EXTRA_PARAMS = "CheckInActivity.params"

        fun newIntent(context: Context, checkInParams: CheckInParams): Intent {
            return Intent(context, CheckInActivity::class.java).apply {
                putExtra(EXTRA_PARAMS, checkInParams)
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_check_in)
        initToolbar()
    }

    private fun initToolbar() {
        // установка начального значения иконки
        findViewById<RippleImageView>(R.id.closeButton).setImageResource(R.drawable.ic_close_black)

        // The close button is routed through onBackPressed, so it goes through the same presenter
        // notification and popping logic as the system back key.
        findViewById<RippleImageView>(R.id.closeButton).setOnClickListener {
            this.onBackPressed()
        }

        // Keeps the icon in step with navigation: a close icon at the root, a back icon once any
        // entry is on the stack.
        supportFragmentManager.addOnBackStackChangedListener {
            findViewById<RippleImageView>(R.id.closeButton).setImageResource(
                if (hasNoBackStack()) R.drawable.ic_close_black
                else R.drawable.ic_back_black
            )
        }
    }

    private fun hasNoBackStack() = supportFragmentManager.backStackEntryCount == 0

    override fun onCheckInInfo(organization: OrganizationCheckInInfo) {
        // Router returns a pair whose two parts both go to addFragment; the rpk screen opens with
        // no preselected action.
        with(Router.getCheckInRpkFragment(CheckInRpkParams(organization, CheckInRpkParams.Action.NONE))) {
            addFragment(findViewById<FrameLayout>(R.id.fragmentContainer).id, first, second)
        }
    }

    override fun handleCheckInInfo(organization: OrganizationCheckInInfo) {
        // Same path as onCheckInInfo, but opens the cheque-code screen with nothing focused and
        // tagged as the check-in screen.
        with(Router.getCheckInTalvoVioFragment(CheckInChequeCodeParams(organization, CheckInChequeCodeParams.FocusedAction.NONE, Events.TalvoVioScreenType.CheckInScreen))) {
            addFragment(findViewById<FrameLayout>(R.id.fragmentContainer).id, first, second)
        }
    }

    override fun showState(state: CheckInState) {
        when (state) {
            is CheckInState.Table -> {
                // Presenter-driven steps replace the container content instead of stacking it, and
                // they use only the fragment from the Router pair.
                replaceFragment(Router.getCheckInTableFragment(state.params).first, findViewById<FrameLayout>(R.id.fragmentContainer).id, FragmentTransition.SLIDE_FROM_RIGHT)
            }
            is CheckInState.Rpk -> {
                replaceFragment(Router.getCheckInRpkFragment(state.params).first, findViewById<FrameLayout>(R.id.fragmentContainer).id, FragmentTransition.SLIDE_FROM_RIGHT)
            }
            is CheckInState.TalvoVio -> {
                replaceFragment(Router.getCheckInTalvoVioFragment(state.params).first, findViewById<FrameLayout>(R.id.fragmentContainer).id, FragmentTransition.SLIDE_FROM_RIGHT)
            }
        }
    }

    override fun onBackPressed() {
        // Leaving from the table screen is reported to the presenter
        if (hasNoBackStack()) {
            // The last visible fragment in the manager's list is treated as the one on screen.
            val lastVisibleFragment = supportFragmentManager.fragments
                .lastOrNull { it.isVisible }

            if (lastVisibleFragment is CheckInTableFragment) {
                presenter.onCloseClicked()
            }
        }
        // Runs after any presenter notification, so the default behaviour still pops the stack or
        // finishes the activity.
        super.onBackPressed()
    }

}
