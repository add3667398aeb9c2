/*
 * Screen where a guest types a value into an input and sends it for check-in. The fragment reads
 * CheckInParams from its arguments bundle, builds the presenter from them, and forwards input and
 * button clicks to that presenter. The presenter answers through the view methods: initViews sets
 * the logo and which extra buttons show, and the show...Screen methods move on. Two of those
 * routes hand the organization info to the host activity, target fragment or parent fragment.
 * Create the fragment through newInstance so the arguments hold the params.
 */
package ru.evnovel.guestapp.ui.fragment.checkin

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxbinding2.widget.afterTextChangeEvents
import com.redmadrobot.plazius.model.app.checkin.OrganizationCheckInInfo
import com.redmadrobot.plazius.model.common.Url
import com.redmadrobot.plazius.ui.fragment.BaseFragment
import com.redmadrobot.plazius.dto.check_in.CheckInParams
import com.redmadrobot.plazius.dto.check_in.OrderWaitingParams
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.fragment_x_check_in_table.*
import com.bumptech.glide.Glide
import app.rx.OrganizationLogoTarget
import app.rx.requireArgs
import app.rx.contextOf
import extensions.setVisible
import ru.evnovel.client.R
import ru.evnovel.guestapp.presentation.Router
import ru.evnovel.guestapp.presentation.presenter.checkin.CheckInTablePresenter
import ru.evnovel.guestapp.presentation.view.checkin.CheckInTableView
import ru.evnovel.guestapp.ui_data.checkin.CheckInTableData
import app.checkin3.CheckInInfoHandler
import app.checkin3.CheckInInfoListener

class CheckInTableFragment : BaseFragment(), CheckInTableView {

    @InjectPresenter
    internal lateinit var presenter: CheckInTablePresenter

    @ProvidePresenter
    internal fun providePresenter() = CheckInTablePresenter(params)

    private val params: CheckInParams by lazy {
        // The cast throws if the bundle has no value under KEY_PARAMS or it is not a
        // CheckInParams.
        requireArgs().getSerializable(KEY_PARAMS) as CheckInParams
    }

    override fun initViews(checkInTableData: CheckInTableData) {
        showOrganizationIcon(checkInTableData.logoImageUrl)

        // Each optional check-in button shows only when its flag in the presenter's data is set.
        check_in_table_cheque_code_button.setVisible(checkInTableData.showTalvoVioButton)

        check_in_table_rpk_button.setVisible(checkInTableData.showRpkButton)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_x_check_in_table, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        safeSubscribe {
            check_in_table_input.afterTextChangeEvents().subscribe {
                // The submit button is enabled only for non-blank text, so input such as "  "
                // keeps it disabled.
                check_in_table_button.isEnabled = !it.editable().isNullOrBlank()
            }
        }

        safeSubscribe {
            check_in_table_button.clicks()
                .throttleFirst(THROTTLE_DURATION, TimeUnit.MILLISECONDS)
                .subscribe {
                    // The enabled state keeps the text non-blank at click time; surrounding spaces
                    // are trimmed before the presenter gets it.
                    presenter.onTableEntered(check_in_table_input.text!!.trim().toString())
                }
        }

        safeSubscribe {
            check_in_table_cheque_code_button.clicks()
                .throttleFirst(THROTTLE_DURATION, TimeUnit.MILLISECONDS)
                .subscribe {
                    presenter.onTalvoVioCheckInClicked()
                }
        }

        safeSubscribe {
            check_in_table_rpk_button.clicks()
                .throttleFirst(THROTTLE_DURATION, TimeUnit.MILLISECONDS)
                .subscribe {
                    presenter.onRpkCheckInClicked()
                }
        }
    }

    override fun showTalvoVioCheckInScreen(organization: OrganizationCheckInInfo) {
        // Null entries fail the type check and are skipped. Every candidate that implements the
        // handler is called, so more than one may receive the info.
        listOf(activity, targetFragment, parentFragment)
            .filter { it is CheckInInfoHandler }
            .map { it as CheckInInfoHandler }
            .forEach { it.handleCheckInInfo(organization) }
    }

    override fun showOrderWaitingScreen(params: OrderWaitingParams) {
        startActivity(Router.getOrderWaitingScreenIntent(contextOf(), params))
        // The host activity is finished after the next screen starts, so back navigation does not
        // return here.
        requireActivity().finish()
    }

    override fun showRpkCheckInScreen(organization: OrganizationCheckInInfo) {
        listOf(activity, targetFragment, parentFragment)
            .filter { it is CheckInInfoListener }
            .map { it as CheckInInfoListener }
            .forEach { it.onCheckInInfo(organization) }
    }

    fun provideCheckInPresenter(): CheckInTablePresenter {
        // Returns a new presenter, separate from the injected instance.
        return CheckInTablePresenter(params)
    }

    private fun showOrganizationIcon(url: Url?) {
        // A missing URL becomes an empty string; the placeholder shows during loading and the same
        // drawable shows if the load fails.
        val urlString = url?.value ?: ""
        Glide.with(context)
            .load(urlString)
            .centerCrop()
            .placeholder(R.drawable.placeholder_place_large)
            .error(R.drawable.placeholder_place_large)
            .into(OrganizationLogoTarget(check_in_table_organization_icon, R.dimen.organization_logo_normal))
    }

    companion object {
        const val TAG = "CheckInTableFragment"
        private const val KEY_PARAMS = "CheckInTableFragment.params"
        private const val THROTTLE_DURATION = 500L

        fun newInstance(params: CheckInParams): CheckInTableFragment {
            val fragment = CheckInTableFragment()
            val bundle = Bundle()
            bundle.putSerializable(KEY_PARAMS, params)
            fragment.arguments = bundle
            return fragment
        }
    }
}
