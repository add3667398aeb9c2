package app.di;

import app.repository2.OrganizationListRepository;
import network.NetworkPlacesUseCase;
import javax.inject.Provider;
import dagger.internal.Preconditions;

/**
 * Supplies a NetworkPlacesUseCase through provideNetworkInfoUseCase, built from an organization
 * list repository.
 */
public final class CacheManagerFactory implements Provider<NetworkPlacesUseCase> {
    private final NetworkModule profileModule;
    private final Provider<OrganizationListRepository> profileProvider;

    public CacheManagerFactory(NetworkModule profileModule, Provider<OrganizationListRepository> profileProvider) {
        this.profileModule = profileModule;
        this.profileProvider = profileProvider;
    }

    public static CacheManagerFactory create(NetworkModule profileModule, Provider<OrganizationListRepository> profileProvider) {
        return new CacheManagerFactory(profileModule, profileProvider);
    }

    public static NetworkPlacesUseCase provide(NetworkModule profileModule, OrganizationListRepository profile) {
        return Preconditions.checkNotNullFromProvides(profileModule.provideNetworkInfoUseCase(profile));
    }

    /**
     * The repository is fetched on every call, and nothing is cached here.
     */
    @Override
    public NetworkPlacesUseCase get() {
        return provide(profileModule, profileProvider.get());
    }
}
