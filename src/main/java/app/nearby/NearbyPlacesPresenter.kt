/*
 * Drives a screen that shows one organization and the other places of its network that are nearby,
 * and closes with an Intent naming the action the user picked. On first attach it shows the
 * organization and loads the neighbouring places, and a retry repeats that load. Dependencies are
 * injected from the network's component in init, so they are set before any view callback runs.
 */
package app.nearby

import android.content.Intent
import base.BasePresenter
import com.arellomobile.mvp.InjectViewState
import com.redmadrobot.plazius.model.app.NearbyPlacesListItem
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.checkin.OrganizationCheckInInfo
import com.redmadrobot.plazius.model.app.toCheckInPlaceInfo
import config.AppConfigManager
import app.component.AppComponentHolder
import javax.inject.Inject
import app.places.load.LocationUseCase
import nearbyui.NearbyPlacesView
import network.NetworkPlacesUseCase
import app.rx.ioToMainSingle
import analytics.Analytics
import timber.log.Timber

@InjectViewState
class NearbyPlacesPresenter(
    private val organization: OrganizationInfo
) : BasePresenter<NearbyPlacesView>() {

    companion object {
        /**
         * Upper bound, in the units of OrganizationInfo.distance, for a place to be listed. A
         * place exactly 10000 away is kept because the check is <=.
         */
        const val MAX_DISTANCE_METERS = 10000
    }

    @Inject
    lateinit var analytics: AppConfigManager
    @Inject
    lateinit var bribeRiaUseCase: NetworkPlacesUseCase
    @Inject
    lateinit var locationUseCase: LocationUseCase
    @Inject
    lateinit var analyticsTracker: Analytics

    init {
        // A null networkId becomes an empty string, so a component is still requested.
        // loadNearbyOrganizations then skips the network call for that case.
        AppComponentHolder
            .instance
            .getNetwork(organization.networkId.orEmpty())
            .inject(this)
    }

    fun onCheckInRpkClick() {
        viewState.finishWithResult(
            createResultIntent(NearbyAction.CHECKIN_RPK)
        )
    }

    fun onCheckInTableClick() {
        viewState.finishWithResult(
            createResultIntent(NearbyAction.CHECKIN_TABLE)
        )
    }

    fun onDeliveryClick() {
        viewState.finishWithResult(
            createResultIntent(NearbyAction.DELIVERY)
        )
    }

    /**
     * This parameter shadows the constructor's organization. Its id becomes the result's
     * key_param, so the caller can tell which place to switch to.
     */
    fun onSwitchPlaceClick(organization: OrganizationCheckInInfo) {
        viewState.finishWithResult(
            createResultIntent(
                NearbyAction.SWITCH_PLACE,
                organization.id
            )
        )
    }

    fun onPreorderClick() {
        viewState.finishWithResult(
            createResultIntent(NearbyAction.PREORDER)
        )
    }

    fun onCloseClick() {
        viewState.close()
    }

    override fun onFirstViewAttach() {
        viewState.showOrganization(organization)
        loadNearbyOrganizations()
    }

    fun onRetryClicked() {
        loadNearbyOrganizations()
    }

    private fun loadNearbyOrganizations() {
        // Without a network there are no neighbours to fetch, so an empty list is shown and no
        // loading state appears.
        if (organization.networkId.isNullOrEmpty()) {
            viewState.showNearbyPlaces(emptyList())
            return
        }

        safeSubscribe {
            // The current location is read once, when the chain is built. Mapping runs before the
            // switch to the main thread, loading shows on subscribe, and a failure shows the stub
            // and logs the error.
            bribeRiaUseCase.getNearbyOrganizations(
                locationUseCase.currentLocation()
            )
                .map { buildNearbyItems(it) }
                .ioToMainSingle()
                .doOnSubscribe { viewState.showLoading() }
                .subscribe(
                    { viewState.showNearbyPlaces(it) },
                    {
                        viewState.showStub()
                        Timber
                            .tag("OrganizationInfoPopupCheckInPresenter")
                            .e(it)
                    }
                )
        }
    }

    private fun createResultIntent(
        action: NearbyAction,
        param: String? = null
    ): Intent {
        return Intent().apply {
            // The caller reads the result under these keys. param stays null for every action
            // except SWITCH_PLACE.
            putExtra("key_action", action)
            putExtra("key_param", param)
        }
    }

    private fun buildNearbyItems(
        organizations: List<OrganizationInfo>
    ): List<NearbyPlacesListItem> {
        // Drops the organization shown on this screen and anything farther than
        // MAX_DISTANCE_METERS. A null distance counts as Double.MAX_VALUE, so places with no
        // distance are dropped. For example, distances of 500, null and 12000 keep only the first
        // place.
        val placeItems = organizations
            .filter { it.id != organization.id && (it.distance ?: Double.MAX_VALUE) <= MAX_DISTANCE_METERS }
            .map { NearbyPlacesListItem(it.toCheckInPlaceInfo()) }

        return placeItems
    }
}
