/*
 * Binds DeviceRegistrationRepository to WaiterCallRepository, built from the API holder, auth
 * holder and persistent storage, and builds WaiterUseCase on that interface.
 */
package app.di

import dagger.Module
import dagger.Provides
import app.repository.WaiterCallRepository
import app.repository2.DeviceRegistrationRepository
import com.redmadrobot.plazius.model.storage.PersistentStorage
import com.redmadrobot.plazius.network.Api
import com.redmadrobot.plazius.network.ApiHolder
import app.auth.AuthHolder
import guest.WaiterUseCase

@Module
class WaiterModule {
    @Provides
    fun provideWaiterUseCase(waiterRepository: DeviceRegistrationRepository): WaiterUseCase {
        return WaiterUseCase(waiterRepository)
    }

    @Provides
    fun provideWaiterRepository(api: ApiHolder<Api>, storage: PersistentStorage,
                                authHolder: AuthHolder
    ): DeviceRegistrationRepository {
        // The implementation takes authHolder before storage, the reverse of this method's
        // parameter order.
        return WaiterCallRepository(api, authHolder, storage)
    }
}
