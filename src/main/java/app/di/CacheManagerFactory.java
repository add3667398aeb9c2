package app.di;

import app.repository2.OrganizationListRepository;
import network.NetworkPlacesUseCase;
import jm.a_2;
import nk.e_2;

/**
 * Supplies a NetworkPlacesUseCase through provideNetworkInfoUseCase, built from an organization
 * list repository.
 */
public final class CacheManagerFactory implements a_2<NetworkPlacesUseCase> {
    private final NetworkModule profileModule;
    private final a_2<OrganizationListRepository> profileProvider;

    public CacheManagerFactory(NetworkModule profileModule, a_2<OrganizationListRepository> profileProvider) {
        this.profileModule = profileModule;
        this.profileProvider = profileProvider;
    }

    public static CacheManagerFactory create(NetworkModule profileModule, a_2<OrganizationListRepository> profileProvider) {
        return new CacheManagerFactory(profileModule, profileProvider);
    }

    public static NetworkPlacesUseCase provide(NetworkModule profileModule, OrganizationListRepository profile) {
        return e_2.d(profileModule.provideNetworkInfoUseCase(profile));
    }

    /**
     * The repository is fetched on every call, and nothing is cached here.
     */
    @Override
    public NetworkPlacesUseCase get() {
        return provide(profileModule, profileProvider.get());
    }
}
