/*
 * Dagger bindings for reservations. The ReservationRepository interface is backed by the
 * reservation package's class, aliased as ReservationDataRepository. The use case combines it with
 * the profile repository, resources, persistent storage and analytics. Only the use case is
 * scoped; the repository is unscoped and built anew for each request.
 */
package app.di

import dagger.Module
import dagger.Provides
import app.repository2.ReservationRepository
import app.repository2.UserProfileRepository
import analytics.Analytics
import com.redmadrobot.plazius.model.storage.PersistentStorage
import com.redmadrobot.plazius.network.Api
import com.redmadrobot.plazius.network.ApiHolder
import booking.ReservationUseCase
import reservation.ReservationRepository as ReservationDataRepository
import resources.ResourceManager
import ru.evnovel.guestapp.di.scope.device.user.ReservationScope

@Module
class ReservationModule {
    @Provides
    fun provideReservationRepository(api: ApiHolder<Api>): ReservationRepository {
        // Unlike the other repositories, this one receives the value returned by api.provide() at
        // construction, not the ApiHolder itself.
        return ReservationDataRepository(api.provide())
    }

    /**
     * PersistentStorage goes straight to the use case instead of through a repository. One use
     * case per reservation component, so the wizard's pages share its state.
     */
    @ReservationScope
    @Provides
    fun provideReservationUseCase(resourceManager: ResourceManager,
                                  reservationRepository: ReservationRepository,
                                  profileRepository: UserProfileRepository,
                                  storage: PersistentStorage,
                                  analytics: Analytics
    ): ReservationUseCase {
        return ReservationUseCase(
            resourceManager, reservationRepository, profileRepository,
            storage, analytics
        )
    }
}
