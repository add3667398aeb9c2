package app.di;

import app.places.load.LocationUseCase;
import app.repository2.OrganizationListRepository;
import network.NetworkPaginationUseCase;
import jm.a_2;
import nk.e_2;

/**
 * Supplies a NetworkPaginationUseCase, which NetworkModule builds from an organization list
 * repository and a LocationUseCase.
 */
public final class CacheFactory implements a_2<NetworkPaginationUseCase> {
    private final NetworkModule profileModule;
    private final a_2<OrganizationListRepository> profileProvider;
    /**
     * dataProvider supplies the LocationUseCase.
     */
    private final a_2<LocationUseCase> dataProvider;

    public CacheFactory(NetworkModule profileModule, a_2<OrganizationListRepository> profileProvider, a_2<LocationUseCase> dataProvider) {
        this.profileModule = profileModule;
        this.profileProvider = profileProvider;
        this.dataProvider = dataProvider;
    }

    public static CacheFactory create(NetworkModule profileModule, a_2<OrganizationListRepository> profileProvider, a_2<LocationUseCase> dataProvider) {
        return new CacheFactory(profileModule, profileProvider, dataProvider);
    }

    public static NetworkPaginationUseCase provide(NetworkModule profileModule, OrganizationListRepository profile, LocationUseCase data) {
        return e_2.d(profileModule.provideNetworkUseCase(profile, data));
    }

    /**
     * The repository is read before the location use case on each call.
     */
    @Override
    public NetworkPaginationUseCase get() {
        return provide(profileModule, profileProvider.get(), dataProvider.get());
    }
}
