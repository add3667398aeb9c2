/*
 * Fetches organization lists for the signed-in user through the API and converts the network
 * models into app models. Each call is wrapped in makeAuthRequestSingle, which passes the user id
 * into the request lambda. The campaign lookup returns one converted list. The wallet lookup pages
 * through nearby organizations: it asks the coordinates relay for an offset and limit, then
 * reports the number of loaded items back to it. This makes the relay the only state shared
 * between calls.
 */
package app.repository

import com.redmadrobot.plazius.model.app.Coordinates
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.OrganizationWithWallet
import com.redmadrobot.plazius.model.converter.OrganizationInfoConverter
import com.redmadrobot.plazius.model.converter.OrganizationWithWalletConverter
import com.redmadrobot.plazius.model.network.NWOrganizationWithWallet
import com.redmadrobot.plazius.network.Api
import com.redmadrobot.plazius.network.ApiHolder
import app.auth.AuthHolder
import app.repository2.OrganizationWalletRepository
import app.rx.CoordinatesRelay
import app.rx.pagedRequest
import io.reactivex.Single

internal class OrganizationListRepository(
    api: ApiHolder<Api>,
    authHolder: AuthHolder,
) : BaseAuthRepository(authHolder),
    OrganizationWalletRepository {

    private val apiHolder: ApiHolder<Api> = api

    /**
     * Keeps paging progress across calls, keyed by the coordinates passed to getPagination and
     * onItemsLoaded.
     */
    @Volatile
    private var coordinatesSubject: CoordinatesRelay<Coordinates> = CoordinatesRelay()

    override fun getOrganizationsByName(campaignGuid: String): Single<List<OrganizationInfo>> =
        makeAuthRequestSingle {
            // The API instance is obtained inside the request lambda rather than stored, so each
            // request asks the holder again.
            apiHolder.provide()
            .getMarketingCampaignNearbyOrganisationList(campaignGuid, userId = it)
            .map { organizationList -> organizationList.map { OrganizationInfoConverter.fromNetwork(it) } }
        }

    override fun getOrganizationsWithWallets(
        page: Int,
        pageSize: Int,
        latitude: Double?,
        longitude: Double?,
        force: Boolean
    ): Single<List<OrganizationWithWallet>> =
        makeAuthRequestSingle { userId ->
            val currentCoordinates = Coordinates.of(latitude, longitude)
            // Offset and limit come from the relay, not directly from page times pageSize. The
            // relay is given the page, the coordinates and the force flag.
            val paginationMetadata = coordinatesSubject.getPagination(pageSize, page, currentCoordinates, force)

            // Paging starts from an empty list. The request factory sends the raw, possibly null
            // latitude and longitude, while itemsLoaded reports counts with the same Coordinates
            // value used for pagination.
            pagedRequest<NWOrganizationWithWallet, OrganizationWithWallet>(
                "OrganizationsListDataRepository",
                emptyList(),
                paginationMetadata.startOffset,
                paginationMetadata.limit,
                mapper = { item ->
                    OrganizationWithWalletConverter.fromNetwork(item)
                },
                requestFactory = { limit, offset ->
                    apiHolder.provide().getNearbyOrganisationList(
                        userId,
                        limit,
                        offset,
                        latitude,
                        longitude
                    )
                },
                itemsLoaded = { size ->
                    coordinatesSubject.onItemsLoaded(size, currentCoordinates)
                }
            )
        }

    companion object
}
