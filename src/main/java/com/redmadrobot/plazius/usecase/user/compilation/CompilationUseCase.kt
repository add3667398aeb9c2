package com.redmadrobot.plazius.usecase.user.compilation

import com.redmadrobot.plazius.model.analytics.CrashReporter
import com.redmadrobot.plazius.model.storage.PersistentStorage
import com.redmadrobot.plazius.network.Api
import com.redmadrobot.plazius.network.ApiHolder
import io.reactivex.Observable
import io.reactivex.Single
import javax.inject.Inject
import resources.ResourceManager
import ru.evnovel.guestapp.business_logic.compilation.CompilationsListDataRepository
import ru.evnovel.guestapp.model.compilation.ShortCompilation
import ru.evnovel.guestapp.model.place.ShortPlace
import ru.evnovel.guestapp.repository.favorites.FavoritePlacesRepository
import ru.evnovel.guestapp.repository.place.PlaceRepository
import ru.evnovel.guestapp.utils.getErrorMessage

/**
 * One compilation of places: loads it and toggles the favourite mark of its places.
 */
class CompilationUseCase @Inject constructor(
    apiHolder: ApiHolder<Api>,
    private val persistentStorage: PersistentStorage,
    private val placeRepository: PlaceRepository,
    private val favoritePlacesRepository: FavoritePlacesRepository,
    private val resourceManager: ResourceManager,
    private val crashReporter: CrashReporter
) {

    private val compilationsRepository = CompilationsListDataRepository(apiHolder)

    /**
     * Emits Loading with the already known card, then the compilation with [compilationId] found
     * among the compilations of the current city (places ordered from the city's centre), or the
     * error text when it cannot be loaded or is not there.
     */
    fun loadCompilation(compilationId: Long, shortCompilation: ShortCompilation?): Observable<CompilationAction> =
        Single.defer {
            val city = persistentStorage.storage().getCurrentCity()
                ?: return@defer Single.error(IllegalStateException("No city is chosen"))
            compilationsRepository.getCompilations(city.center.lat, city.center.lon, city.id, 0, PAGE_SIZE)
        }
            .map<CompilationAction> { compilations ->
                CompilationAction.Success(
                    compilations.firstOrNull { it.id == compilationId }
                        ?: throw NoSuchElementException("Compilation $compilationId is not found")
                )
            }
            .onErrorReturn { CompilationAction.Failure(it.getErrorMessage(resourceManager, crashReporter, TAG)) }
            .toObservable()
            .startWith(CompilationAction.Loading(shortCompilation))

    fun isFavorite(id: Long): Boolean = favoritePlacesRepository.isFavorite(id)

    /**
     * Adds the place to the favourites or removes it; the answer carries the place's [position].
     */
    fun toggleFavorites(place: ShortPlace, position: Int): Single<CompilationFavoritesAction> =
        placeRepository.toggleFavorites(place)
            .toSingleDefault<CompilationFavoritesAction>(CompilationFavoritesAction.FavoritesUpdate(position))
            .onErrorReturn {
                CompilationFavoritesAction.FavoritesError(
                    it.getErrorMessage(resourceManager, crashReporter, TAG),
                    position
                )
            }

    private companion object {
        const val TAG = "CompilationUseCase"

        /** A city has few compilations: one page holds them all. */
        const val PAGE_SIZE = 100
    }
}
