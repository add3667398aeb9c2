/*
 * Dagger module for the typed search. The repository is built over the search storage taken from
 * PersistentStorage, the API holder and the auth holder. The use case combines that repository
 * with location, resources and crash reporting.
 */
package ru.evnovel.guestapp.di.module.device.user

import app.auth.AuthHolder
import com.redmadrobot.plazius.model.analytics.CrashReporter
import com.redmadrobot.plazius.model.storage.PersistentStorage
import com.redmadrobot.plazius.network.Api
import com.redmadrobot.plazius.network.ApiHolder
import dagger.Module
import dagger.Provides
import resources.ResourceManager
import ru.evnovel.guestapp.business_logic.ActiveSearchDataRepository
import ru.evnovel.guestapp.repository.ActiveSearchRepository
import ru.evnovel.guestapp.repository.LocationRepository
import ru.evnovel.guestapp.usecase.active_search.ActiveSearchUseCase

/**
 * Typed search: the server search plus the search history kept in the local database.
 */
@Module
class ActiveSearchModule {

    /**
     * Binds the interface to ActiveSearchDataRepository. The provider has no scope, so each
     * injection creates a new repository and calls activeSearchStorage() again.
     */
    @Provides
    fun provideActiveSearchRepository(
        storage: PersistentStorage,
        api: ApiHolder<Api>,
        authHolder: AuthHolder
    ): ActiveSearchRepository = ActiveSearchDataRepository(storage.activeSearchStorage(), api, authHolder)

    @Provides
    fun provideActiveSearchUseCase(
        repository: ActiveSearchRepository,
        locationRepository: LocationRepository,
        resourceManager: ResourceManager,
        crashReporter: CrashReporter
    ): ActiveSearchUseCase = ActiveSearchUseCase(repository, locationRepository, resourceManager, crashReporter)
}
