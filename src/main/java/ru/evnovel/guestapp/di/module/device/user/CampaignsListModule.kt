/*
 * Dagger module for the campaigns list. The repository reads through the API holder with the auth
 * holder. The use case adds persistent storage, location and analytics on top of that repository.
 */
package ru.evnovel.guestapp.di.module.device.user

import analytics.Analytics
import app.auth.AuthHolder
import com.redmadrobot.plazius.model.storage.PersistentStorage
import com.redmadrobot.plazius.network.Api
import com.redmadrobot.plazius.network.ApiHolder
import dagger.Module
import dagger.Provides
import ru.evnovel.guestapp.business_logic.campaign.CampaignsListDataRepository
import ru.evnovel.guestapp.repository.LocationRepository
import ru.evnovel.guestapp.repository.campaign.CampaignsListRepository
import ru.evnovel.guestapp.usecase.campaign.CampaignsListUseCase

/**
 * The campaigns tab: the paged list of campaigns near the user's location or city.
 */
@Module
class CampaignsListModule {

    @Provides
    fun provideCampaignsListRepository(
        api: ApiHolder<Api>,
        authHolder: AuthHolder
    ): CampaignsListRepository = CampaignsListDataRepository(api, authHolder)

    /**
     * Takes its repository from the provider above. Neither provider is scoped, so each use case
     * gets its own new repository.
     */
    @Provides
    fun provideCampaignsListUseCase(
        repository: CampaignsListRepository,
        persistentStorage: PersistentStorage,
        locationRepository: LocationRepository,
        analytics: Analytics
    ): CampaignsListUseCase = CampaignsListUseCase(repository, persistentStorage, locationRepository, analytics)
}
