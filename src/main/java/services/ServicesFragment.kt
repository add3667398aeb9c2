/*
 * Shows an organization's logo and name, plus one button for each service it supports. The
 * presenter is built from the organization that newInstance stores in the arguments, and it then
 * calls back into the view methods: bindPlace fills the layout and sends button clicks to the
 * presenter. The notify methods pass the organization to any host that implements the matching
 * listener. The open methods start the web order screen and close the host activity with result
 * 21, which carries the organization id.
 */
package services

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.checkin3.CheckInInfoListener
import app.checkin3.CheckInInfoReceiver
import clicks.ClickBinder
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import app.ids.ViewIds
import app.presenters.ServicesPresenter
import app.rx.FragmentUtils
import app.rx.OrganizationLogoTarget
import utils.ViewUtils
import app.views.ServicesView
import com.redmadrobot.plazius.model.app.checkin.OrganizationCheckInInfo
import com.redmadrobot.plazius.ui.fragment.BaseFragment
import com.bumptech.glide.Glide
import ru.evnovel.client.R
import ru.evnovel.guestapp.model.common.WebOrderType
import ru.evnovel.guestapp.ui.activity.places.weborder.WebOrderActivity

class ServicesFragment : BaseFragment(), ServicesView {

    @InjectPresenter
    lateinit var presenter: ServicesPresenter

    @ProvidePresenter
    fun createPresenter(): ServicesPresenter {
        // The fragment must be created through newInstance. If the argument is missing or of
        // another type, the cast throws.
        val organization = FragmentUtils.requireArgs(this).getSerializable(KEY_ORGANIZATION) as OrganizationCheckInInfo
        return ServicesPresenter(organization)
    }

    override fun notifyRpkRouters(organization: OrganizationCheckInInfo) {
        // Null hosts are dropped, so between zero and three listeners are called. If the target
        // and parent fragment are the same object, that object is notified twice.
        listOfNotNull(activity, targetFragment, parentFragment)
            .filterIsInstance<CheckInInfoListener>()
            .forEach { listener -> listener.onCheckInInfo(organization) }
    }

    override fun notifyTableRouters(organization: OrganizationCheckInInfo) {
        // Works the same way as the check-in listener path, but for hosts implementing
        // CheckInInfoReceiver.
        listOfNotNull(activity, targetFragment, parentFragment)
            .filterIsInstance<CheckInInfoReceiver>()
            .forEach { receiver -> receiver.receiveCheckInInfo(organization) }
    }

    override fun openPreorder(organization: OrganizationCheckInInfo) {
        val context = requireContext()
        // The web order screen is started before finish, so it is launched from a live activity.
        // The caller then receives result 21 with the organization id under that extra key.
        startActivity(WebOrderActivity.getIntent(context, organization.id))
        requireActivity().setResult(
            21,
            Intent().putExtra("NearbyPlacesFragment.organization_id", organization.id)
        )
        requireActivity().finish()
    }

    override fun openDelivery(organization: OrganizationCheckInInfo) {
        val context = requireContext()
        // Differs from openPreorder only in passing WebOrderType.DELIVERY; preorder uses the
        // two-argument overload.
        startActivity(WebOrderActivity.getIntent(context, organization.id, WebOrderType.DELIVERY))
        requireActivity().setResult(
            21,
            Intent().putExtra("NearbyPlacesFragment.organization_id", organization.id)
        )
        requireActivity().finish()
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, state: Bundle?): View {
        return inflater.inflate(R.layout.fragment_services, parent, false)
    }

    override fun bindPlace(info: OrganizationCheckInInfo) {
        // The logo URL may be null. The same placeholder drawable is shown while loading and on
        // error.
        val loader = Glide.with(context)
            .load(info.logoImageUrl?.value)
            .asBitmap()
            .placeholder(R.drawable.placeholder_place_large)
            .error(R.drawable.placeholder_place_large)

        // requireView throws if bindPlace runs before onCreateView has produced the view or after
        // the view is destroyed.
        val logoView = requireView().findViewById<ImageView>(ViewIds.servicesOrganizationLogo)
        loader.into(OrganizationLogoTarget(logoView, R.dimen.organization_logo_bigger))

        requireView().findViewById<TextView>(ViewIds.servicesOrganizationName).also {
            it.text = info.name
        }

        val rpkButton = requireView().findViewById<TextView>(ViewIds.servicesRpkButton)
        // Each button is visible only when the organization supports that service, so hidden
        // buttons still get click bindings below.
        ViewUtils.setVisible(rpkButton, info.isCheckInWithRpkCodeSupported)

        val tableButton = requireView().findViewById<TextView>(ViewIds.servicesTableButton)
        ViewUtils.setVisible(tableButton, info.isCheckInTableSupported)

        val preorderButton = requireView().findViewById<TextView>(ViewIds.servicesPreorderButton)
        ViewUtils.setVisible(preorderButton, info.supportsPreorder())

        val deliveryButton = requireView().findViewById<TextView>(ViewIds.servicesDeliveryButton)
        ViewUtils.setVisible(deliveryButton, info.supportsDelivery())

        ClickBinder.bind(rpkButton) { presenter.onRpkClick() }
        ClickBinder.bind(tableButton) { presenter.onTableClick() }
        ClickBinder.bind(preorderButton) { presenter.onPreorderClick() }
        ClickBinder.bind(deliveryButton) { presenter.onDeliveryClick() }
    }

    companion object Factory {
        private const val KEY_ORGANIZATION = "ServicesFragment.key_organization"
        fun newInstance(organization: OrganizationCheckInInfo): ServicesFragment {
            return ServicesFragment().also {
                // The organization goes in as a Serializable, and createPresenter reads it back
                // under the same key.
                it.arguments = Bundle(1).apply {
                    putSerializable(KEY_ORGANIZATION, organization)
                }
            }
        }
    }
}
