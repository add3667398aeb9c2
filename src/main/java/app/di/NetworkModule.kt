/*
 * Dagger bindings for one network of organizations, identified by the GUID passed to the module
 * constructor. NetworkDataRepository receives that GUID and serves as the
 * OrganizationListRepository for two use cases: the pagination use case, which also uses location,
 * and the places use case. A separate module instance is needed for each network GUID, and Dagger
 * cannot build the module without that argument.
 */
package app.di

import dagger.Module
import dagger.Provides
import network.NetworkPaginationUseCase
import network.NetworkPlacesUseCase
import app.places.load.LocationUseCase
import app.repository.NetworkDataRepository
import app.repository2.OrganizationListRepository
import com.redmadrobot.plazius.model.storage.PersistentStorage
import com.redmadrobot.plazius.network.Api
import com.redmadrobot.plazius.network.ApiHolder
import app.auth.AuthHolder

@Module
class NetworkModule(private val networkGuid: String) {
    @Provides
    fun provideNetworkUseCase(networkRepository: OrganizationListRepository,
                              locationUseCase: LocationUseCase
    ): NetworkPaginationUseCase {
        return NetworkPaginationUseCase(networkRepository, locationUseCase)
    }

    @Provides
    fun provideNetworkInfoUseCase(networkRepository: OrganizationListRepository
    ): NetworkPlacesUseCase {
        return NetworkPlacesUseCase(networkRepository)
    }

    @Provides
    fun provideNetworkRepository(api: ApiHolder<Api>, persistentStorage: PersistentStorage,
                                 authHolder: AuthHolder
    ): OrganizationListRepository {
        return NetworkDataRepository(api, persistentStorage, networkGuid, authHolder)
    }
}
