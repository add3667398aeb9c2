/*
 * Dagger module for favourites. One UserScope repository is built over a new DataCache, storage,
 * analytics, the API holder and the auth holder. That repository is shared with the screen use
 * case, which has no scope and is built anew on each request.
 */
package ru.evnovel.guestapp.di.module.device.user

import analytics.Analytics
import app.auth.AuthHolder
import com.redmadrobot.plazius.model.storage.PersistentStorage
import com.redmadrobot.plazius.network.Api
import com.redmadrobot.plazius.network.ApiHolder
import dagger.Module
import dagger.Provides
import ru.evnovel.guestapp.di.scope.device.user.UserScope
import resources.ResourceManager
import ru.evnovel.guestapp.repository.CountriesWithCitiesRepository
import ru.evnovel.guestapp.repository.LocationRepository
import ru.evnovel.guestapp.usecase.favorites.FavoritesPlaceUseCase
import ru.evnovel.guestapp.usecase.favorites.FavoritesScreenUseCase
import ru.evnovel.guestapp.usecase.favorites.FavoritesScreenUseCaseImpl
import ru.evnovel.guestapp.business_logic.favorites.FavoritePlacesRepositoryImpl
import ru.evnovel.guestapp.repository.favorites.FavoritePlacesRepository
import ru.evnovel.guestapp.storage.DataCache

/**
 * The user's favourite places, read from and written to the server.
 */
@Module
class UserFavoritesModule {

    /**
     * Because this provider is scoped, the DataCache created here exists once per user graph and
     * goes away with it. A new user graph gets a fresh DataCache.
     */
    @Provides
    @UserScope
    fun provideFavoritePlacesRepository(
        persistentStorage: PersistentStorage,
        analytics: Analytics,
        api: ApiHolder<Api>,
        authHolder: AuthHolder
    ): FavoritePlacesRepository =
        FavoritePlacesRepositoryImpl(DataCache(), persistentStorage, analytics, api, authHolder)

    /**
     * The same repository instance goes both into the inner FavoritesPlaceUseCase and straight
     * into FavoritesScreenUseCaseImpl. The location and countries repositories are passed the same
     * way, so both layers work on the same objects.
     */
    @Provides
    fun provideFavoritesScreenUseCase(
        favoritePlacesRepository: FavoritePlacesRepository,
        countriesWithCitiesRepository: CountriesWithCitiesRepository,
        locationRepository: LocationRepository,
        resourceManager: ResourceManager,
        analytics: Analytics
    ): FavoritesScreenUseCase = FavoritesScreenUseCaseImpl(
        FavoritesPlaceUseCase(locationRepository, favoritePlacesRepository, countriesWithCitiesRepository),
        favoritePlacesRepository,
        countriesWithCitiesRepository,
        locationRepository,
        resourceManager,
        analytics
    )
}
