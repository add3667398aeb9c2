/*
 * Shows a pager of nearby organizations and the details of the chosen one, backed by an MVP
 * presenter built from the organization list stored in the fragment arguments. Page selection is
 * reported to the presenter, and presenter results arrive through the NearbyPlacesView methods
 * implemented here. Check-in outcomes go to whichever of the host activity, target fragment and
 * parent fragment implement CheckInCallback, and web ordering starts a new activity and finishes
 * this one with a result.
 */
package app.ui.nearby

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import app.rx.FragmentUtils
import app.rx.OrganizationLogoTarget
import app.rx.getList
import app.rx.putList
import checkin.CheckInCallback
import com.redmadrobot.plazius.model.app.NearbyPlacesListItem
import com.redmadrobot.plazius.model.app.checkin.OrganizationCheckInInfo
import nearby.NearbyPlacesPresenter
import com.redmadrobot.plazius.ui.fragment.BaseFragment
import com.redmadrobot.plazius.ui.view.places.nearby.NearbyPlacesView
import kotlinx.android.synthetic.main.fragment_nearby_places.*
import ru.evnovel.client.R
import ru.evnovel.guestapp.ui.activity.places.weborder.WebOrderActivity

class NearbyPlacesFragment : BaseFragment(), NearbyPlacesView {

    @InjectPresenter
    lateinit var nearbyPlacesPresenter: NearbyPlacesPresenter

    @Suppress("UNCHECKED_CAST")
    @ProvidePresenter
    fun createPresenter(): NearbyPlacesPresenter {
        // Expects arguments created by newInstance; the element type of the stored list is cast
        // without a check.
        return NearbyPlacesPresenter(nearestOrganizations = FragmentUtils.getArguments(this)
            .getList(KEY_NEARBY_PLACES) as List<OrganizationCheckInInfo>)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_nearby_places, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val KEY_NEARBY_PLACES = "NearbyPlacesFragment.key_nearby_places"

        fun newInstance(nearestOrganizations: List<OrganizationCheckInInfo>): NearbyPlacesFragment {
            val fragment = NearbyPlacesFragment()

            // A capacity of 1 matches the single list entry under KEY_NEARBY_PLACES.
            val args = Bundle(1).apply {
                putList(KEY_NEARBY_PLACES, nearestOrganizations)
            }
            fragment.arguments = args
            return fragment
        }
    }

    override fun showNearbyPlaces(nearbyPlaces: List<OrganizationCheckInInfo>) {
        val items: List<NearbyPlacesListItem> = nearbyPlaces.map { NearbyPlacesListItem(it) }
        // Each place is wrapped in a list item, and the selection callback unwraps it back to the
        // place for the presenter.
        nearby_places_pager.showPlaces(items) { nearbyPlacesPresenter.onPlaceSelected(it.place) }
    }

    override fun showPlaceInfo(place: OrganizationCheckInInfo) {
        Glide.with(context)
            .load(place.logoImageUrl?.value)
            .asBitmap()
            .placeholder(R.drawable.placeholder_place_large)
            .error(R.drawable.placeholder_place_large)
            .into(OrganizationLogoTarget(
                nearby_places_organization_logo,
                R.dimen.organization_logo_bigger
            ))

        nearby_places_hint.setText(
            getString(
                if (place.onlySupportsPreorder()) {
                    R.string.nearby_places_are_you_nearby_hint
                } else {
                    R.string.nearby_places_are_you_there_hint
                }
            )
        )
        nearby_places_organization_name.text = place.name
        // Set again on each showPlaceInfo call, replacing the previous listener.
        nearby_places_check_in_button.setOnClickListener { nearbyPlacesPresenter.onCloseClicked() }
    }

    override fun confirmCheckIn(place: OrganizationCheckInInfo) {
        // Every non-null host that implements CheckInCallback is notified, so more than one may
        // receive the same place.
        listOfNotNull(activity, targetFragment, parentFragment)
            .filter { it is CheckInCallback }
            .map { it as CheckInCallback }
            .forEach {
                it.onCheckInConfirmed(place)
            }
    }

    override fun showCheckInPopup(place: OrganizationCheckInInfo) {
        listOfNotNull(activity, targetFragment, parentFragment)
            .filter { it is CheckInCallback }
            .map { it as CheckInCallback }
            .forEach {
                // Reports a cancellation to each CheckInCallback host, in the same way that
                // confirmCheckIn reports a confirmation.
                it.onCheckInCancelled(place)
            }
    }

    override fun openWebOrder(place: OrganizationCheckInInfo) {
        // requireContext and requireActivity throw if the fragment is no longer attached.
        val ctx = requireContext()
        startActivity(
            WebOrderActivity.getIntent(
                ctx,
                place.id
            )
        )

        requireActivity().run {
            // Result code 21 carries the organization id, so a caller that started this activity
            // for a result learns which place went to web ordering before finish closes it.
            setResult(21, Intent().apply {
                putExtra("NearbyPlacesFragment.organization_id", place.id)
            })

            finish()
        }
    }
}
