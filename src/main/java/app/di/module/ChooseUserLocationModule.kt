/*
 * Binds ChooseUserLocationUseCase for injection, building it from the location-choice repository,
 * the location repository and the persistent storage that the graph supplies.
 */
package app.di.module

import com.redmadrobot.plazius.model.storage.PersistentStorage
import dagger.Module
import dagger.Provides
import ru.evnovel.guestapp.repository.ChooseUserLocationRepository
import ru.evnovel.guestapp.repository.LocationRepository
import ru.evnovel.guestapp.usecase.city_select.ChooseUserLocationUseCase

/**
 * Choosing the user's country and city (search, detection by location, storing the choice).
 */
@Module
class ChooseUserLocationModule {

    /**
     * No scope annotation, so each injection point gets a new use case instance.
     */
    @Provides
    fun provideChooseUserLocationUseCase(
        repository: ChooseUserLocationRepository,
        locationRepository: LocationRepository,
        storage: PersistentStorage
    ): ChooseUserLocationUseCase = ChooseUserLocationUseCase(repository, locationRepository, storage)
}
