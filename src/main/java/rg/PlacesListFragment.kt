package rg

import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import app.ids.ViewIds
import app.organizations.OrganizationListPresenter
import app.places.load.LocationTrackingType
import app.wallet.OrganizationsView
import adapters.OrganizationsAdapter
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.redmadrobot.plazius.model.AdapterItem
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.OrganizationWithWallet
import com.redmadrobot.plazius.ui.activity.places.info.OrganizationInfoActivity
import com.redmadrobot.plazius.ui.fragment.BaseFragment
import com.redmadrobot.plazius.ui.view.OnScrollUpdateRecyclerView
import com.redmadrobot.plazius.ui.view.SwipeRefreshLayout
import ru.evnovel.client.R
import ru.evnovel.guestapp.ui.view.StateViewGroup

/**
 * The paged list of places around the guest, nearest first. [LocationTrackingType] tells whether
 * the places are looked up around the phone's location or the one the guest entered.
 */
class PlacesListFragment : BaseFragment(), OrganizationsView {

    companion object {
        private const val KEY_LOCATION_TRACKING_TYPE = "PlacesListFragment.location_tracking_type"

        fun newInstance(locationTrackingType: LocationTrackingType) = PlacesListFragment().apply {
            arguments = Bundle(1).apply { putSerializable(KEY_LOCATION_TRACKING_TYPE, locationTrackingType) }
        }

        /** The tag the fragment is added under. */
        fun tag(): String = "PlacesListFragment"
    }

    @InjectPresenter
    lateinit var presenter: OrganizationListPresenter

    /**
     * The tracking type is required: start the fragment only through newInstance.
     */
    @ProvidePresenter
    fun providePresenter(): OrganizationListPresenter =
        OrganizationListPresenter(requireArguments().getSerializable(KEY_LOCATION_TRACKING_TYPE) as LocationTrackingType)

    private lateinit var adapter: OrganizationsAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_places_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = OrganizationsAdapter(presenter::onOrganizationClicked, presenter::loadPrev, presenter::loadNext)
        view.findViewById<OnScrollUpdateRecyclerView>(ViewIds.organizations_recycler).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@PlacesListFragment.adapter
            setOnStartAchievedFunction { presenter.loadPrev() }
            setOnEndAchievedFunction {
                presenter.onScrollDown()
                presenter.loadNext()
            }
        }
        view.findViewById<SwipeRefreshLayout>(ViewIds.organizations_swipe_refresh).apply {
            setOnRefreshListener {
                presenter.onRefresh()
                // Progress is shown by showLoading, not by the pull-to-refresh spinner.
                isRefreshing = false
            }
        }
        view.findViewById<Button>(ViewIds.stub_retry_button).setOnClickListener { presenter.onRefresh() }
    }

    override fun showLoading() {
        requireView().findViewById<StateViewGroup>(ViewIds.organizations_state_view).showLoading()
    }

    override fun showStub() {
        requireView().findViewById<StateViewGroup>(ViewIds.organizations_state_view).showStub()
    }

    /**
     * The rows show the places themselves; the guest's wallets there are not shown in this list.
     */
    override fun showContent(data: List<AdapterItem<OrganizationWithWallet>>) {
        requireView().findViewById<StateViewGroup>(ViewIds.organizations_state_view).showContent()
        adapter.changeItems(data.map { AdapterItem.of(it.type, it.item?.organization) })
    }

    override fun clearState() {
        adapter.clear()
    }

    override fun showLocation(location: Location) {
        adapter.updateLocation(location)
    }

    /**
     * The presenter hands over the id of the place the guest tapped (onOrganizationClicked): its
     * card is opened.
     */
    override fun showMessage(message: String) {
        startActivity(OrganizationInfoActivity.createIntent(requireContext(), message))
    }
}
