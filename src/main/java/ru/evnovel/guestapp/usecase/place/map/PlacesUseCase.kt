/*
 * Loads lists of places tied to an abonement, campaign, coupon, gift or getBribeRia id through one
 * helper that first resolves the user's last known location, falling back to default coordinates.
 * Results are sorted by rating and mapped to display items or an empty-state item, and query
 * failures become a ShowError value. The resolved location stays in a field that
 * getTargetCoordinates reads later, so map framing follows the most recent fetch.
 */
package ru.evnovel.guestapp.usecase.place.map

import android.location.Location

import app.visits.DisposableScope

import ru.evnovel.client.R.string as AppStrings

import com.redmadrobot.plazius.model.analytics.CrashReporter
import com.redmadrobot.plazius.model.app.Coordinates
import com.redmadrobot.plazius.model.app.toCoordinates
import com.redmadrobot.plazius.model.app.toLocation

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.util.Optional

import app.rx.ListUtils
import utils.PlaceItemsMapper
import app.rx.toSingle

import ru.evnovel.guestapp.core.utils.toNullable
import ru.evnovel.guestapp.dto.LocationState
import ru.evnovel.guestapp.model.common.EmptyItem
import ru.evnovel.guestapp.model.common.StubItem
import ru.evnovel.guestapp.model.place.ShortPlace
import ru.evnovel.guestapp.repository.LocationRepository
import ru.evnovel.guestapp.repository.favorites.FavoritePlacesRepository
import ru.evnovel.guestapp.repository.place.NetworkCampaignPlacesRepository
import ru.evnovel.guestapp.utils.getErrorMessage

import resources.ResourceManager

import timber.log.Timber

class PlacesUseCase(
    private val locationRepository: LocationRepository,
    private val repository: NetworkCampaignPlacesRepository,
    private val favoritePlacesRepository: FavoritePlacesRepository,
    private val resourceManager: ResourceManager,
    private val crashReporter: CrashReporter
) : DisposableScope() {

    /**
     * Holds the location used by the latest fetch. It starts as the default, so until a fetch
     * completes getTargetCoordinates leaves out the user position.
     */
    private var location = locationRepository.getDefaultCoordinates().toLocation()

    /**
     * Вспомогательная функция для обработки каждого запроса списка заведений,
     * С местоположением пользователя. Ошибка геолокации не приводит к ошибке всего
     * запроса
     */
    private fun fetchLocationAndDoAction(
        action: (Coordinates) -> Single<List<ShortPlace>>
    ): Single<PlacesAction> {
        // Computed once per call and used both when the location lookup fails and when it yields
        // an empty Optional.
        val defaultLocation = locationRepository.getDefaultCoordinates().toLocation()
        // The lookup is subscribed on the io scheduler, and the location field is overwritten on
        // every call before the repository request starts.
        return locationRepository.getLastLocation()
            .subscribeOn(Schedulers.io())
            .onErrorReturnItem(Optional.of(defaultLocation))
            .flatMap { optionalLocation ->
                location = optionalLocation.toNullable() ?: defaultLocation
                // The onErrorReturn below covers only this request chain, so repository, sorting
                // and mapping errors turn into a ShowError value and the returned Single still
                // succeeds.
                action(Coordinates(location.latitude, location.longitude))
                    .map { places ->
                        // Сортировка по убыванию рейтинга
                        places.sortedByDescending { it.rating }
                    }
                    .flatMap { handlePlacesResult(it) }
                    .onErrorReturn { handleError(it) }
            }
    }

    /**
     * Logs the throwable and turns it into a user-facing message via getErrorMessage. It returns
     * that message twice: inside a one-element list holding a StubItem, and as errorText.
     */
    private fun handleError(e: Throwable): PlacesAction {
        Timber.tag(TAG).d(e)
        val errorText = e.getErrorMessage(
            resourceManager,
            crashReporter,
            TAG
        )
        return PlacesAction.ShowError(ListUtils.singleton(StubItem(errorText, false)), errorText)
    }

    private fun handlePlacesResult(
        places: List<ShortPlace>
    ): Single<PlacesAction> {
        // A null result from PlaceItemsMapper.toItems is shown as a single EmptyItem with the
        // empty-list title and city text, still wrapped in ShowPlaces rather than reported as an
        // error.
        return PlaceItemsMapper.toItems(places)?.let {
            PlacesAction.ShowPlaces(it).toSingle<PlacesAction>()
        } ?: PlacesAction.ShowPlaces(
                ListUtils.singleton(
                    EmptyItem(
                        resourceManager.getString(AppStrings.PLACES_LIST_EMPTY_TITLE),
                        resourceManager.getString(AppStrings.PLACES_LIST_EMPTY_CITY_TEXT)
                    )
                )
            ).toSingle<PlacesAction>()
    }

    /**
     * Each public fetch passes its id and the resolved coordinates to the matching repository
     * call; only getGiftPlaces takes a numeric id.
     */
    fun getAbonementPlaces(id: String): Single<PlacesAction> {
        return fetchLocationAndDoAction { repository.getAbonementPlaces(id, it) }
    }

    fun getCampaignPlaces(id: String): Single<PlacesAction> {
        return fetchLocationAndDoAction { repository.getCampaignPlaces(id, it) }
    }

    fun getCouponPlaces(id: String): Single<PlacesAction> {
        return fetchLocationAndDoAction { repository.getCouponPlaces(id, it) }
    }

    fun getGiftPlaces(id: Long): Single<PlacesAction> {
        return fetchLocationAndDoAction { repository.getGiftPlaces(id, it) }
    }

    fun getLocationState(): LocationState = locationRepository.getLocationState()

    fun getBribeRia(id: String): Single<PlacesAction> {
        return fetchLocationAndDoAction { repository.getBribeRia(id, it) }
    }

    /**
     * Координаты, которые нужно показать: текущее местоположение пользователя
     * (если оно известно и достаточно близко к заведению) и координаты заведения.
     */
    fun getTargetCoordinates(place: ShortPlace): List<Coordinates> {
        val defaultLocation = locationRepository.getDefaultCoordinates().toLocation()
        // listOfNotNull drops the rejected user position, so the result has one or two entries
        // with the user first: a distance of 1500 gives [user, place], and 2500 gives [place].
        return listOfNotNull(
            // Местоположение пользователя учитывается, только если оно не дефолтное
            // и расстояние до заведения меньше MAX_DISTANCE_TO_ZOOM_WITH_LOCATION
            if (location != defaultLocation && place.getDistanceTo(location) < MAX_DISTANCE_TO_ZOOM_WITH_LOCATION) {
                location.toCoordinates()
            } else {
                null
            },
            place.coordinates
        )
    }

    fun isFavorite(objectId: Long): Boolean {
        return favoritePlacesRepository.isFavorite(objectId)
    }

    /**
     * Disposes the inherited scope; call this when the owner is destroyed.
     */
    fun onDestroy() {
        dispose()
    }

    private companion object {
        /**
         * Threshold compared with the value returned by place.getDistanceTo(location).
         */
        const val MAX_DISTANCE_TO_ZOOM_WITH_LOCATION = 2000
        const val TAG = "PlacesUseCase"
    }
}
