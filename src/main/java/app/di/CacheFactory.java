package app.di;

import app.places.load.LocationUseCase;
import app.repository2.OrganizationListRepository;
import network.NetworkPaginationUseCase;
import javax.inject.Provider;
import dagger.internal.Preconditions;

/**
 * Supplies a NetworkPaginationUseCase, which NetworkModule builds from an organization list
 * repository and a LocationUseCase.
 */
public final class CacheFactory implements Provider<NetworkPaginationUseCase> {
    private final NetworkModule profileModule;
    private final Provider<OrganizationListRepository> profileProvider;
    /**
     * dataProvider supplies the LocationUseCase.
     */
    private final Provider<LocationUseCase> dataProvider;

    public CacheFactory(NetworkModule profileModule, Provider<OrganizationListRepository> profileProvider, Provider<LocationUseCase> dataProvider) {
        this.profileModule = profileModule;
        this.profileProvider = profileProvider;
        this.dataProvider = dataProvider;
    }

    public static CacheFactory create(NetworkModule profileModule, Provider<OrganizationListRepository> profileProvider, Provider<LocationUseCase> dataProvider) {
        return new CacheFactory(profileModule, profileProvider, dataProvider);
    }

    public static NetworkPaginationUseCase provide(NetworkModule profileModule, OrganizationListRepository profile, LocationUseCase data) {
        return Preconditions.checkNotNullFromProvides(profileModule.provideNetworkUseCase(profile, data));
    }

    /**
     * The repository is read before the location use case on each call.
     */
    @Override
    public NetworkPaginationUseCase get() {
        return provide(profileModule, profileProvider.get(), dataProvider.get());
    }
}
