/*
 * Shows a check-in screen built from serialized CheckInRpkParams: the presenter is created from
 * those params, then pushes CheckInRpkData into showData. showData sets the toolbar icon, loads
 * the organization logo, switches the state view group between content, stub and loading, and
 * shows or hides the barcode views and the cheque code group. Retry and cheque-code clicks go to
 * the presenter, which may answer through showEnterTalvoVioScreen. That method hands the
 * organization to every CheckInInfoHandler among the host activity and related fragments.
 */
package app.checkin.fragment

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.redmadrobot.plazius.model.app.checkin.OrganizationCheckInInfo
import com.redmadrobot.plazius.model.common.Url
import com.redmadrobot.plazius.ui.fragment.BaseFragment
import app.rx.OrganizationLogoTarget
import app.rx.activity
import app.rx.args
import extensions.gone
import app.rx.isVisible
import extensions.visible
import app.checkin.CheckInRpkPresenter2
import app.checkin3.CheckInInfoHandler
import com.redmadrobot.plazius.ui_data.check_in.CheckInRpkData
import com.redmadrobot.plazius.ui_data.check_in.CheckInRpkParams
import com.redmadrobot.plazius.ui_data.check_in.BarcodeData
import com.redmadrobot.plazius.ui_data.check_in.BarcodeState
import ru.evnovel.guestapp.presentation.view.checkin.CheckInRpkView
import kotlinx.android.synthetic.main.fragment_check_in_rpk.*
import ru.evnovel.client.R
import com.bumptech.glide.Glide

class CheckInRpkFragment : BaseFragment(), CheckInRpkView {

    companion object {
        /**
         * The key written here must match the one read by params, or the cast there fails on the
         * missing value.
         */
        fun newInstance(params: CheckInRpkParams) = CheckInRpkFragment().apply {
            arguments = Bundle(1).apply {
                putSerializable("CheckInRpkFragment.params", params)
            }
        }
    }

    /**
     * Lazy, so the arguments are first read when providePresenter builds the presenter; the
     * fragment must have been created through newInstance by then.
     */
    private val params: CheckInRpkParams by lazy {
        args().getSerializable("CheckInRpkFragment.params") as CheckInRpkParams
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view itself;
        // container only supplies layout parameters.
        return inflater.inflate(R.layout.fragment_check_in_rpk, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The synthetic view accessors resolve only after inflation, so listeners are bound here
        // rather than in onCreateView.
        button_check_in_retry.setOnClickListener(::onRetryClicked)
        button_check_in_enter_cheque_code.setOnClickListener(::onEnterTalvoVioClicked)
    }

    @InjectPresenter
    lateinit var presenter: CheckInRpkPresenter2

    /**
     * The presenter needs params at construction, so it is supplied here instead of being created
     * with a default constructor.
     */
    @ProvidePresenter
    fun providePresenter(): CheckInRpkPresenter2 {
        return CheckInRpkPresenter2(params)
    }

    /**
     * Each helper sets every view it touches in all branches, so a later showData call fully
     * replaces the previous state; the cheque code group is shown only when isTalvoVioSupported is
     * true.
     */
    override fun showData(rpkData: CheckInRpkData) {
        initNavigation(rpkData.leftIcon)
        showOrganizationIcon(rpkData.logoImageUrl)
        applyBarcodeState(rpkData.barcodeState)
        showBarcodeData(rpkData.barcodeData)
        check_in_rpk_cheque_code_group.isVisible = rpkData.isTalvoVioSupported
    }

    private fun showBarcodeData(barcodeData: BarcodeData) {
        when (barcodeData) {
            is BarcodeData.Shown -> {
                check_in_rpk_subtitle.visible()
                check_in_rpk_barcode_number.text = barcodeData.barcodeNumber
                check_in_rpk_barcode_number.visible()
                // With a number but a null image, the subtitle and number stay visible and only
                // the image view is hidden.
                barcodeData.barcodeImage?.let {
                    check_in_rpk_barcode_image.setImageBitmap(it)
                    check_in_rpk_barcode_image.visible()
                } ?: check_in_rpk_barcode_image.gone()
            }
            is BarcodeData.Hidden -> {
                check_in_rpk_subtitle.gone()
                check_in_rpk_barcode_number.gone()
                check_in_rpk_barcode_image.gone()
            }
        }
    }

    private fun applyBarcodeState(barcodeState: BarcodeState) {
        // Ready shows the content, Error the stub and Loading the progress state of the same
        // group.
        when (barcodeState) {
            is BarcodeState.Ready -> state_view_group_check_in_rpk.showContent()
            is BarcodeState.Error -> state_view_group_check_in_rpk.showStub()
            is BarcodeState.Loading -> state_view_group_check_in_rpk.showLoading()
        }
    }

    /**
     * A refresh request coming from outside is passed straight to the presenter; the fragment
     * keeps no barcode state of its own.
     */
    override fun notifyToRefreshRpk() {
        presenter.onNotifyToRefresh()
    }

    override fun showEnterTalvoVioScreen(organization: OrganizationCheckInInfo) {
        // Every one of the activity, target fragment and parent fragment that implements
        // CheckInInfoHandler is called. Nulls and non-routers are dropped by
        // filterIsInstance, and if none matches, nothing happens.
        val panelItems = listOf(activity, targetFragment, parentFragment)
        val handlers = panelItems.filterIsInstance<CheckInInfoHandler>()
        handlers.forEach { it.handleCheckInInfo(organization) }
    }

    /**
     * A null icon hides the left toolbar icon; the click listener is set in both branches and is
     * replaced on every showData call.
     */
    private fun initNavigation(icon: Int?) {
        if (icon != null) {
            check_in_rpk_toolbar_left_icon.setImageResource(icon)
            check_in_rpk_toolbar_left_icon.visible()
        } else {
            check_in_rpk_toolbar_left_icon.gone()
        }
        check_in_rpk_toolbar_left_icon.setOnClickListener(::onBackClicked)
    }

    private fun onBackClicked(view: View) {
        // Back goes through the activity's own back handling, the same path a system back press
        // takes.
        activity().onBackPressed()
    }

    private fun onRetryClicked(view: View) {
        presenter.onRetryClicked()
    }

    private fun onEnterTalvoVioClicked(view: View) {
        presenter.onEnterTalvoVioClicked()
    }

    private fun showOrganizationIcon(organizationLogo: Url?) {
        // The placeholder and error drawables are the same, so the icon slot shows that drawable
        // both while loading and when loading fails; dontAnimate drops the transition when the
        // bitmap arrives.
        val requestCreator = Glide.with(context)
                .load(organizationLogo?.value.orEmpty())
                .asBitmap()
                .error(R.drawable.placeholder_place_large)
                .placeholder(R.drawable.placeholder_place_large)
                .dontAnimate()
        // The bitmap is delivered to OrganizationLogoTarget together with the icon view and a size
        // dimension resource id instead of being set on the view directly.
        requestCreator.into(OrganizationLogoTarget(check_in_rpk_organization_icon, R.dimen.organization_logo_normal))
    }

}
