/*
 * Keeps the user's favorite places in an in-memory cache keyed by idAfisha and syncs it with the
 * server API. getFavorites returns the cache while the timestamp in persistent storage is under an
 * hour old; otherwise it runs loadFavorites, which fetches every page, replaces the cache and
 * resets the timestamp. Adding and removing call the server first and change the cache and
 * analytics only after the request succeeds. isFavorite reads the cache alone, so it reflects only
 * what a load or edit has already stored.
 */
package ru.evnovel.guestapp.business_logic.favorites

import analytics.Analytics
import app.auth.AuthHolder
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.storage.PersistentStorage
import com.redmadrobot.plazius.network.Api
import com.redmadrobot.plazius.network.ApiHolder
import com.redmadrobot.plazius.network.request.FavoritesAddRequest
import io.reactivex.Completable
import io.reactivex.Single
import org.joda.time.DateTime
import app.repository.BaseAuthRepository
import ru.evnovel.guestapp.model.converter.FavoritesConverter
import ru.evnovel.guestapp.model.place.ShortPlace
import ru.evnovel.guestapp.repository.favorites.FavoritePlacesRepository
import ru.evnovel.guestapp.storage.DataCache
import rx.copy
import app.rx.loadAllPages
import java.util.concurrent.TimeUnit

class FavoritePlacesRepositoryImpl(
    private val cache: DataCache<Long, ShortPlace>,
    private val persistentStorage: PersistentStorage,
    private val analytics: Analytics,
    private val api: ApiHolder<Api>,
    authHolder: AuthHolder
) : BaseAuthRepository(authHolder), FavoritePlacesRepository {
    // The cached favorites stay valid for one hour after the last load
    private fun favoriteCacheTimeIsActual(): Boolean = persistentStorage.storage().getFavoriteCacheTime()?.toLongOrNull().let {
        // A missing or non-numeric stored value counts as stale; for example, a stamp 30 minutes
        // old gives 1,800,000 ms, under 3,600,000, so the cache is used.
        it != null && (System.currentTimeMillis() - it) < ONE_HOUR_IN_MILLIS
    }

    private fun getActualCache(): List<ShortPlace>? =
            if (favoriteCacheTimeIsActual()) {
                cache.getAllasList().copy()
            } else null

    /**
     * After a reload the result is read back from the cache that loadFavorites filled, not from
     * the network response.
     */
    override fun getFavorites(
            lat: Double?, lon: Double?, cityId: Int?
    ): Single<List<ShortPlace>> = this.getActualCache()?.let { Single.just(it) }
            ?: loadFavorites(lat, lon, cityId).toSingle { cache.getAllasList() }

    override fun isFavorite(id: Long): Boolean = cache.get(id) != null

    override fun loadFavorites(lat: Double?, lon: Double?, cityId: Int?): Completable = makeAuthRequestCompletable {
        // Fetches pages of LIMIT items through loadAllPages, whose lambda receives the limit and
        // offset of each page.
        loadAllPages(LIMIT) { lim, off ->
            api.provide().favoritesAll(lat, lon, cityId, off, lim)
                    .map { it.data }
        }
                .map { FavoritesConverter.fromNetwork(it) }
                .map { it.map { it.place }}
                .doOnSuccess { places ->
                    cache.clear()
                    // This runs only on success, so a failed load leaves the old cache and
                    // timestamp as they were.
                    persistentStorage.storage().setFavoriteCacheTime(System.currentTimeMillis().toString())

                    cache.putList(
                            ShortPlace::idAfisha, places
                    )
                }
                .ignoreElement()
    }

    override fun addToFavorites(place: ShortPlace): Completable = makeAuthRequestCompletable { userId ->
        api.provide()
                .favoritesAdd(FavoritesAddRequest(userId, place.idAfisha.toString(), getCurrentTime()))
                .doOnComplete {
                    cache.put(place.idAfisha, place)
                    // The size is read after the put, so it counts the newly added place.
                    analytics.track(Events.onPlaceAddedToFavorites(place.idAfisha, cache.size()))
                }
    }

    /**
     * A local date-time string with no time zone, sent as the add time.
     */
    private fun getCurrentTime(): String = DateTime.now().toLocalDateTime().toString()

    override fun removeFromFavorites(id: Long): Single<List<ShortPlace>> = makeAuthRequestSingle {
        api.provide()
                .favoritesDelete(place_id = id.toString())
                .toSingle {
                    cache.remove(id)
                    // The size is read after removal, and the list returned is what remains in the
                    // cache.
                    analytics.track(Events.onPlaceDeletedFromFavorites(id, cache.size()))
                    cache.getAllasList()
                }
    }

    companion object {
        private const val LIMIT = 1000
        private const val TAG = "FavoritePlacesRepositoryImpl"
        private val ONE_HOUR_IN_MILLIS = TimeUnit.HOURS.toMillis(1)
    }
}
