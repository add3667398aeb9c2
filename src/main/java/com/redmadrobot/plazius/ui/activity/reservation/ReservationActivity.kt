/*
 * Hosts the reservation flow in one activity. The presenter is built from the organization in the
 * intent, and through ReservationStartView2 it calls showStep, which swaps a fragment in with a
 * fade. Child fragments report progress through the ReservationManager callbacks. Each callback is
 * forwarded to a presenter method.
 */
package com.redmadrobot.plazius.ui.activity.reservation

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.ui.activity.BaseActivity
import com.redmadrobot.plazius.ui.view.RippleImageView
import app.ids.ViewIds
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import reservation2.ReservationFinishFragment
import reservation2.ReservationStartFragment
import reservation2.ReservationSuccessFragment
import app.reservation2.ReservationStartPresenter
import app.reservation.ReservationStep
import reservationui.ReservationStartView2
import ru.evnovel.client.R
import utils.FragmentTransition
import app.rx.hide
import utils.replaceFragment
import extensions.show

class ReservationActivity : BaseActivity(), ReservationStartView2, ReservationManager {

    /**
     * Read once, on first use. The !! throws if the activity started without extras, and the cast
     * throws if the value under this key is not an OrganizationInfo.
     */
    private val organization by lazy {
        intent.extras!!.get("ReservationActivity.organization") as OrganizationInfo
    }

    @InjectPresenter
    lateinit var presenter: ReservationStartPresenter

    /**
     * The presenter gets the same organization that the Start and Details fragments receive in
     * showStep.
     */
    @ProvidePresenter
    fun providePresenter() = ReservationStartPresenter(organization)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reservation)
        initToolbar()
    }

    private fun initToolbar() {
        findViewById<View>(ViewIds.toolbar).run {
            findViewById<TextView>(ViewIds.view_toolbar_title).text = getString(R.string.reservation_title)
            findViewById<RippleImageView>(ViewIds.view_toolbar_left_icon).run { show() }
            findViewById<RippleImageView>(ViewIds.view_toolbar_left_icon).setOnClickListener { onBackPressed() }
        }
    }

    /**
     * These three callbacks only forward to the presenter, which decides what step comes next.
     */
    override fun onReservationStart() {
        presenter.showDetails()
    }

    override fun onReserved() {
        presenter.showSuccess()
    }

    override fun onCancelled() {
        presenter.showStart()
    }

    override fun showStep(step: ReservationStep) {

        val fragment = when (step) {
            ReservationStep.Start -> ReservationStartFragment.newInstance(organization)
            ReservationStep.Details -> ReservationFinishFragment.newInstance(organization)
            // Only this branch hides the toolbar, and nothing in this class shows it again.
            ReservationStep.Success -> {

                val fragment = ReservationSuccessFragment.newInstance()

                findViewById<View>(ViewIds.toolbar).run {
                    hide()
                }

                fragment
            }
        }

        // Every step goes into reservation_container the same way, by its id and with a FADE
        // transition.
        replaceFragment(fragment, findViewById<FrameLayout>(ViewIds.reservation_container).id, FragmentTransition.FADE)
    }

    /**
     * The presenter hears about the back press before super runs the default back handling.
     */
    override fun onBackPressed() {
        presenter.onBackPressed()
        super.onBackPressed()
    }

    companion object
}
