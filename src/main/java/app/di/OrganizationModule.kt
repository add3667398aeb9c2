/*
 * Dagger bindings for visits. VisitDataRepository, built from the API holder, storage and auth
 * holder, is bound as VisitRepository. ActiveVisitsUseCase combines it with the full organization
 * repository, resources and crash reporting. Both providers are unscoped, so every request builds
 * new objects.
 */
package app.di

import dagger.Module
import dagger.Provides
import app.visits.ActiveVisitsUseCase
import app.repository.VisitDataRepository
import app.repository2.FullOrganizationRepository
import app.repository2.VisitRepository
import com.redmadrobot.plazius.model.analytics.CrashReporter
import com.redmadrobot.plazius.model.storage.PersistentStorage
import com.redmadrobot.plazius.network.Api
import com.redmadrobot.plazius.network.ApiHolder
import app.auth.AuthHolder
import resources.ResourceManager

@Module
class OrganizationModule {
    @Provides
    fun provideVisitOrganization(organizationRepository: FullOrganizationRepository,
                                 visitRepository: VisitRepository, resourceManager: ResourceManager,
                                 crashReporter: CrashReporter
    ): ActiveVisitsUseCase {
        return ActiveVisitsUseCase(organizationRepository, visitRepository, resourceManager, crashReporter)
    }

    @Provides
    fun provideVisitRepository(api: ApiHolder<Api>, storage: PersistentStorage,
                               authHolder: AuthHolder
    ): VisitRepository {
        return VisitDataRepository(api, storage, authHolder)
    }
}
