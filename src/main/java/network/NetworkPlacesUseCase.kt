package network

import android.location.Location
import app.repository2.OrganizationListRepository
import app.rx.loadAllPages
import com.redmadrobot.plazius.model.app.OrganizationInfo
import io.reactivex.Single

/**
 * All places of one network (chain) at once, for its map and for the list of its places near the
 * guest.
 */
class NetworkPlacesUseCase(
    private val networkRepository: OrganizationListRepository
) {

    companion object {
        private const val PAGE_SIZE = 100
    }

    /**
     * Every place of the network, with distances counted from [location].
     */
    fun loadPlaces(location: Location): Single<List<OrganizationInfo>> =
        loadAllPages(PAGE_SIZE) { limit, offset ->
            networkRepository.getOrganizationsPage(offset, limit, location.latitude, location.longitude, true)
        }

    /**
     * The places of the network around [location], nearest first.
     */
    fun getNearbyOrganizations(location: Location): Single<List<OrganizationInfo>> =
        loadPlaces(location).map { places -> places.sortedBy { it.distance ?: Double.MAX_VALUE } }
}
