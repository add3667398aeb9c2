package app.di.module

import app.auth.AuthHolder
import app.repository2.OrganizationMapRepository
import app.visits.PreFetchMapInfoUseCase
import com.redmadrobot.plazius.model.analytics.CrashReporter
import com.redmadrobot.plazius.model.storage.PersistentStorage
import com.redmadrobot.plazius.network.Api
import com.redmadrobot.plazius.network.ApiHolder
import dagger.Module
import dagger.Provides
import icons.IconStore

/**
 * The places of the map, cached in local storage with their marker icons, and their loading
 * ahead of time at start.
 */
@Module
class MapInfoModule {

    @Provides
    fun provideOrganizationMapRepository(
        api: ApiHolder<Api>,
        storage: PersistentStorage,
        iconStore: IconStore,
        authHolder: AuthHolder
    ): OrganizationMapRepository = app.repository.OrganizationMapRepository(api, storage, iconStore, authHolder)

    @Provides
    fun providePreFetchMapInfoUseCase(
        mapInfoRepository: OrganizationMapRepository,
        crashReporter: CrashReporter
    ): PreFetchMapInfoUseCase = PreFetchMapInfoUseCase(mapInfoRepository, crashReporter)
}
