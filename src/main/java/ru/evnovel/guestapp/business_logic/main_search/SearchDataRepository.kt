/*
 * Sends a place search for the signed-in user to the network API and turns the response into
 * ShortPlace models. The request runs inside makeAuthRequestSingle from BaseAuthRepository, which
 * hands the lambda a user id. The resulting Single carries both the converted places and the
 * search type the server reports.
 */
package ru.evnovel.guestapp.business_logic.main_search

import app.auth.AuthHolder
import com.redmadrobot.plazius.network.Api
import com.redmadrobot.plazius.network.ApiHolder
import io.reactivex.Single
import app.repository.BaseAuthRepository
import ru.evnovel.guestapp.model.converter.ShortPlaceConverter
import ru.evnovel.guestapp.model.place.ShortPlace
import ru.evnovel.guestapp.model.search.SearchRequestData
import ru.evnovel.guestapp.model.search.SearchStrategy
import ru.evnovel.guestapp.repository.SearchRepository

class SearchDataRepository (
    private val api: ApiHolder<Api>,
    authHolder: AuthHolder
) : BaseAuthRepository(authHolder),
    SearchRepository  {

    /**
     * Request [api] for search places with params from [SearchRequestData]
     *
     * @return [Single] with [Pair] of [List] of [ShortPlace] got from network and the [SearchStrategy] used
     */
    override fun search(searchRequestData: SearchRequestData): Single<Pair<List<ShortPlace>, SearchStrategy>> {
        // Every field of SearchRequestData is passed through unchanged except selectedTags, which
        // is flattened into one comma-separated categories string, so tags cafe and bar become
        // cafe,bar.
        return makeAuthRequestSingle { userId ->
            searchRequestData.let { data ->
                api.provide().mainSearch(
                    query = data.query,
                    lat = data.coordinates.lat,
                    lon = data.coordinates.lon,

                    limit = data.limit,
                    categories = data.selectedTags.joinToString(separator = ","),

                    searchStrategy = data.searchStrategy,

                    acc = data.acc,

                    neLat = data.neLat,
                    neLon = data.neLon,
                    swLat = data.swLat,
                    swLon = data.swLon
                ).map {
                    // Pairs the places with the server's searchType rather than the requested
                    // strategy, so callers see the strategy that was actually applied.
                    ShortPlaceConverter.fromNetwork(it.data.result) to it.data.searchType
                }
            }
        }
    }
}
