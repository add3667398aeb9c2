/*
 * Keeps the active-search history in local storage and runs network searches for the search
 * screen. History reads, writes and clearing go straight to the storage. The two network methods
 * get the API from the holder inside makeAuthRequestSingle. Their responses are converted into app
 * models within the same Single chain.
 */
package ru.evnovel.guestapp.business_logic

import com.redmadrobot.plazius.model.app.Coordinates
import com.redmadrobot.plazius.model.storage.ActiveSearchStorage
import com.redmadrobot.plazius.network.Api
import com.redmadrobot.plazius.network.ApiHolder
import app.repository.BaseAuthRepository
import io.reactivex.Completable
import io.reactivex.Single
import app.auth.AuthHolder
import ru.evnovel.guestapp.model.active_search.ActiveSearchResult
import ru.evnovel.guestapp.model.converter.ActiveSearchDataConverter
import ru.evnovel.guestapp.model.converter.ShortPlaceConverter
import ru.evnovel.guestapp.model.place.ShortPlace
import ru.evnovel.guestapp.model.search.SearchStrategy
import ru.evnovel.guestapp.model.tag.PlaceTag
import ru.evnovel.guestapp.repository.ActiveSearchRepository

class ActiveSearchDataRepository(
	private val storage: ActiveSearchStorage,
	private val api: ApiHolder<Api>,
	authHolder: AuthHolder
) : BaseAuthRepository(authHolder), ActiveSearchRepository {

	override fun clearSearchHistory(): Completable {
		return storage.clearSearchHistory()
	}

	/**
	 * Calls mainSearch with empty query strings, the city centre as the point, 24 and
	 * SearchStrategy.location, then wraps each converted ShortPlace as ActiveSearchResult.Place
	 * before the shuffled and take steps.
	 */
	override fun getPopularOrganizations(cityCenterCoordinates: Coordinates): Single<List<ActiveSearchResult.Place>> {
		return makeAuthRequestSingle {
			api.provide()
				.mainSearch(
					"",
					cityCenterCoordinates.lat,
					cityCenterCoordinates.lon,
					24,
					"",
					SearchStrategy.location,
					null,
					null,
					null,
					null,
					null
				)
				.map { ShortPlaceConverter.fromNetwork(it.data.result).map { place -> ActiveSearchResult.Place(place) } }
				.map { it.shuffled().take(3) }
		}
	}

	/**
	 * The return type is inferred from the storage call, so it follows whatever that storage
	 * method returns.
	 */
	override fun getSearchHistory() = storage.getSearchHistory()

	override fun savePlaceToHistory(place: ShortPlace): Single<ShortPlace> {
		return storage.insertActiveSearchHistoryPlace(place)
	}

	override fun saveSuggestToHistory(suggest: String): Single<String> {
		return storage.insertActiveSearchHistorySuggest(suggest)
	}

	override fun saveTagToHistory(tag: PlaceTag): Single<PlaceTag> {
		return storage.insertActiveSearchHistoryTag(tag)
	}

	/**
	 * The selected tag ids are joined with commas in the set's iteration order, so {3, 7} becomes
	 * "3,7" and an empty set becomes an empty string. Latitude and longitude may be null and are
	 * passed on unchanged.
	 */
	override fun search(query: String, latitude: Double?, longitude: Double?, cityId: Int, selectedTagsId: Set<Int>): Single<List<ActiveSearchResult>> {
		return makeAuthRequestSingle {
			api.provide()
				.suggests(latitude, longitude, selectedTagsId.joinToString(separator = ","), cityId, query)
				.map { ActiveSearchDataConverter.fromNetwork(it.data) }
		}
	}

}
