package ru.evnovel.guestapp.di.module.device.user

import analytics.Analytics
import app.auth.AuthHolder
import com.redmadrobot.plazius.model.storage.PersistentStorage
import com.redmadrobot.plazius.network.Api
import com.redmadrobot.plazius.network.ApiHolder
import dagger.Module
import dagger.Provides
import ru.evnovel.guestapp.business_logic.favorites.FavoritePlacesRepositoryImpl
import ru.evnovel.guestapp.repository.favorites.FavoritePlacesRepository
import ru.evnovel.guestapp.storage.DataCache

/**
 * The user's favourite places, read from and written to the server.
 */
@Module
class UserFavoritesModule {

    @Provides
    fun provideFavoritePlacesRepository(
        persistentStorage: PersistentStorage,
        analytics: Analytics,
        api: ApiHolder<Api>,
        authHolder: AuthHolder
    ): FavoritePlacesRepository =
        FavoritePlacesRepositoryImpl(DataCache(), persistentStorage, analytics, api, authHolder)
}
