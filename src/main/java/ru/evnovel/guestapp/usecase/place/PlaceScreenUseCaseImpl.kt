/*
 * Combines the place, loyalty and favorite use cases into the state streams the place screen
 * consumes, turning each Either result into a success or an error state. getPlaceData loads the
 * place and logs a screen-open event. For a live place it emits the main info, followed by the
 * loyalty stream or HasNotLoyalty; a deleted place or a load error emits only that one state.
 * Error text comes from getErrorMessage with the crash reporter and TAG.
 */
package ru.evnovel.guestapp.usecase.place

import com.redmadrobot.plazius.model.analytics.CrashReporter
import com.redmadrobot.plazius.model.analytics.Events
import io.reactivex.Observable
import io.reactivex.Single
import resources.ResourceManager
import ru.evnovel.guestapp.model.place.Place
import ru.evnovel.guestapp.model.place.PlaceId
import ru.evnovel.guestapp.model.place.PlaceWithCity
import ru.evnovel.guestapp.model.place.ShortPlace
import ru.evnovel.guestapp.model.place.toShortPlace
import ru.evnovel.guestapp.model.tag.hasLoyalty
import ru.evnovel.guestapp.utils.getErrorMessage
import app.rx.mapEitherSingle
import app.rx.toObservable
import ru.evnovel.client.R.string as AppStrings
import analytics.Analytics

class PlaceScreenUseCaseImpl(
        private val placeDataUseCase: PlaceDataUseCase,
        private val placeLoyaltyUseCase: PlaceLoyaltyUseCase,
        private val placeFavoriteUseCase: PlaceFavoriteUseCase,
        private val resourceManager: ResourceManager,
        private val analytics: Analytics,
        private val crashReporter: CrashReporter
) : PlaceScreenUseCase {
    /**
     * Emits LoyaltyLoading before the request result, then one LoyaltyData or LoyaltyError.
     * getPlaceScreenActionObs reuses it for places with loyalty.
     */
    override fun getLoyaltyData(organizationId: String): Observable<LoyaltyState> =
            placeLoyaltyUseCase.getLoyaltyData(organizationId)
                    .mapEitherSingle(
                            mapToLoyaltyState,
                            mapLoyaltyError
                    )
                    .toObservable()
                    .startWith(LoyaltyState.LoyaltyLoading)

    /**
     * clickSource and compilationId play no part in loading; they only reach the analytics event.
     */
    override fun getPlaceData(
            placeId: PlaceId,
            clickSource: String,
            compilationId: String?
    ): Observable<PlaceScreenState> =
            placeDataUseCase.getPlaceData(placeId)
                    .mapEitherSingle(
                            { mapToPlaceState(it, clickSource, compilationId) },
                            mapPlaceError
                    )
                    .flatMapObservable {
                        checkPlaceState(it)
                    }

    /**
     * No loading state is emitted; the caller gets a single updated place or an error state.
     */
    override fun toggleFavorite(place: ShortPlace): Single<PlaceFavoriteState> =
            placeFavoriteUseCase.toggleFavorite(place)
                    .mapEitherSingle(
                            mapToFavoriteState,
                            mapFavoriteError
                    )

    private fun logOrganizationScreenOpen(place: Place, clickSource: String, compilationId: String?) {
        analytics.track(
                Events.placeScreenOpen(place.toShortPlace(), clickSource, compilationId)
        )
    }

    /**
     * The open event is tracked before the deleted check, so it is logged for deleted places too,
     * but not when loading fails.
     */
    private val mapToPlaceState: (PlaceWithCity, String, String?) -> PlaceState = { placeWithCity, clickSource, compilationId ->
        logOrganizationScreenOpen(placeWithCity.place, clickSource, compilationId)
        if (placeWithCity.place.state == Place.State.DELETED) {
            PlaceState.PlaceDeleted
        } else PlaceState.PlaceMainInfo(placeWithCity)
    }

    /**
     * The title comes from getErrorMessage, and the button text is always the retry string.
     */
    private val mapPlaceError: (Throwable) -> PlaceState.PlaceError = {
        PlaceState.PlaceError(
                title = it.getErrorMessage(
                        resourceManager = resourceManager,
                        crashReporter = crashReporter,
                        TAG
                ),
                buttonText = resourceManager.getString(AppStrings.retry)
        )
    }

    /**
     * Only PlaceMainInfo leads on to loyalty loading; deleted and error states are emitted alone.
     */
    private val checkPlaceState: (PlaceScreenState) -> Observable<PlaceScreenState> = {
        if (it is PlaceState.PlaceMainInfo) {
            getPlaceScreenActionObs(it)
        } else {
            it.toObservable()
        }
    }

    private val mapToLoyaltyState: (PlaceLoyalty) -> LoyaltyState.LoyaltyData = {
        LoyaltyState.LoyaltyData(it)
    }

    private val mapLoyaltyError: (Throwable) -> LoyaltyState.LoyaltyError = {
        LoyaltyState.LoyaltyError(
                it.getErrorMessage(
                        resourceManager = resourceManager,
                        crashReporter = crashReporter,
                        TAG
                )
        )
    }

    /**
     * Flips isFavorite on the place the toggle use case returns, so a place that comes back with
     * false is reported as favorite.
     */
    private val mapToFavoriteState: (ShortPlace) -> PlaceFavoriteState = {
        PlaceFavoriteState.UpdatePlaceFavorite(it.copy(isFavorite = !it.isFavorite))
    }

    private val mapFavoriteError: (Throwable) -> PlaceFavoriteState.PlaceFavoriteError = {
        PlaceFavoriteState.PlaceFavoriteError(
                it.getErrorMessage(
                        resourceManager = resourceManager,
                        crashReporter = crashReporter,
                        TAG
                )
        )
    }

    /**
     * concat subscribes to the loyalty stream only after the main info is emitted. The screen
     * therefore gets PlaceMainInfo first, then either LoyaltyLoading and a loyalty result, or a
     * single HasNotLoyalty.
     */
    private fun getPlaceScreenActionObs(placeState: PlaceState.PlaceMainInfo): Observable<PlaceScreenState> =
            Observable.concat(
                    placeState.toObservable(),
                    if (placeState.placeWithCity.place.idEvnovel != null && placeState.placeWithCity.place.tags.hasLoyalty()) {
                        getLoyaltyData(placeState.placeWithCity.place.idEvnovel!!)
                    } else {
                        LoyaltyState.HasNotLoyalty.toObservable()
                    }
            )

    companion object {
        // Passed to getErrorMessage by all three error mappers.
        private const val TAG = "PlaceScreenUseCaseImpl"
    }
}
