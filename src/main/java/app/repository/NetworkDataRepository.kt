/*
 * Serves pages of organizations in one network for the stored user, optionally near given
 * coordinates. Without a stored user id, no request is made and the authorization error Single is
 * returned. With one, the coordinates act as the key of a shared CoordinatesRelay, which supplies
 * the start offset and limit and receives the next page offset after loading.
 */
package app.repository

import app.rx.CoordinatesRelay
import app.rx.RequestHelper
import com.redmadrobot.plazius.model.app.Coordinates
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.converter.OrganizationInfoConverter
import com.redmadrobot.plazius.model.storage.PersistentStorage
import com.redmadrobot.plazius.network.Api
import com.redmadrobot.plazius.network.ApiHolder
import io.reactivex.Single
import kotlin.jvm.Volatile
import app.auth.AuthHolder
import app.repository2.OrganizationListRepository

/**
 * Реализация [OrganizationListRepository].
 *
 * @param api провайдер API.
 * @param storage хранилище данных.
 * @param networkGuid идентификатор сети организаций.
 * @param authHolder держатель данных авторизации.
 */
class NetworkDataRepository(
    val api: ApiHolder<Api>,
    private val storage: PersistentStorage,
    private val networkGuid: String,
    authHolder: AuthHolder
) : BaseAuthRepository(authHolder), OrganizationListRepository
{
    // Pager keyed by Coordinates and shared by every call of this repository; @Volatile makes
    // reassignment of the field visible across threads.
    @Volatile
    private var coordinatesPager = CoordinatesRelay<Coordinates>()

    override fun getOrganizationsPage(
        offset: Int,
        limit: Int,
        latitude: Double?,
        longitude: Double?,
        forceRefresh: Boolean
    ): Single<List<OrganizationInfo>> = storage.secureStorage().getUserId()?.let {  userId ->
        val coordinates = Coordinates.of(latitude, longitude)
        // The coordinate key and forceRefresh go to the pager, which returns the start offset and
        // limit actually used for the request.
        val params = coordinatesPager.prepareRequest(
            limit,
            offset,
            coordinates,
            forceRefresh
        )

        // The API call receives the raw latitude and longitude and the network id, not the
        // Coordinates key, and results go through OrganizationInfoConverter.
        RequestHelper.loadPage(
            TAG,
            emptyList(),
            params.startOffset,
            params.limit,
            OrganizationInfoConverter::fromNetwork,
            { networkOffset, networkLimit ->
                api.provide().getOrganizationsOfNetwork(
                    networkId = networkGuid,
                    userId = userId,
                    offset = networkOffset,
                    limit = networkLimit,
                    latitude = latitude,
                    longitude = longitude
                )
            },
            {
                // Records the next page offset together with the coordinates this page was loaded
                // for.
                coordinatesPager.onPageLoaded(it, coordinates)
            }
        )
    } ?: processAuthorizationErrorSingle()

    companion object {
        private const val TAG = "NetworkDataRepository"
    }
}
