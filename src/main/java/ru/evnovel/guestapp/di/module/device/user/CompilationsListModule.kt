/*
 * Dagger module for compilations. The order of declaration does not matter to Dagger, so the first
 * provider can request the repository that the second one builds.
 */
package ru.evnovel.guestapp.di.module.device.user

import com.redmadrobot.plazius.model.storage.PersistentStorage
import dagger.Module
import dagger.Provides
import com.redmadrobot.plazius.network.Api
import com.redmadrobot.plazius.network.ApiHolder
import ru.evnovel.guestapp.business_logic.compilation.CompilationsListDataRepository
import ru.evnovel.guestapp.repository.LocationRepository
import ru.evnovel.guestapp.repository.compilation.CompilationsListRepository
import ru.evnovel.guestapp.usecase.compilation.CompilationsListUseCase

/**
 * The list of compilations, paged by the user's location or city.
 */
@Module
class CompilationsListModule {

    @Provides
    fun provideCompilationsListUseCase(
        repository: CompilationsListRepository,
        persistentStorage: PersistentStorage,
        locationRepository: LocationRepository
    ): CompilationsListUseCase = CompilationsListUseCase(repository, persistentStorage, locationRepository)

    /**
     * Unlike the campaigns repository, this one receives only the API holder and no auth holder.
     */
    @Provides
    fun provideCompilationsListRepository(api: ApiHolder<Api>): CompilationsListRepository =
        CompilationsListDataRepository(api)
}
