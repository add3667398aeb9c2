/*
 * Runs a search for the current user and converts the response into displayable list items. Unlike
 * the other repository, it reads the user id straight from secure storage. When no id is stored,
 * it returns the authorization-error Single and sends no request.
 */
package app.repository

import com.redmadrobot.plazius.model.converter.search.SearchConverter
import com.redmadrobot.plazius.model.network.NWFoundItems
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.model.storage.PersistentStorage
import com.redmadrobot.plazius.network.Api
import com.redmadrobot.plazius.network.ApiHolder
import io.reactivex.Single
import app.auth.AuthHolder

class SearchRepository2(
    private val api: ApiHolder<Api>,
    private val storage: PersistentStorage,
    authHolder: AuthHolder
) : BaseAuthRepository(authHolder),
    app.repository2.SearchRepository2 {

    /**
     * The query, coordinates, offset and limit are passed to the API unchanged. A null user id
     * skips the request and falls through to processAuthorizationErrorSingle.
     */
    override fun searchItems(
        sequence: CharSequence,
        latitude: Double?,
        longitude: Double?,
        offset: Int,
        limit: Int
    ): Single<List<DisplayableItem>> =
        storage.secureStorage().getUserId()
            ?.let { userId ->
                api.provide()
                    .search(userId, sequence, latitude, longitude, offset, limit)
                    .map(SearchResultMapper)
            } ?: processAuthorizationErrorSingle()

    /**
     * Hands the whole search response to SearchConverter in one call.
     */
    private object SearchResultMapper : (NWFoundItems) -> List<DisplayableItem> {
        override fun invoke(network: NWFoundItems): List<DisplayableItem> =
            SearchConverter.fromNetwork(network)
    }
}
