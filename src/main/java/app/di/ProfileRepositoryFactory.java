package app.di;

import app.repository2.OrganizationListRepository;
import com.redmadrobot.plazius.model.storage.PersistentStorage;
import com.redmadrobot.plazius.network.Api;
import com.redmadrobot.plazius.network.ApiHolder;
import javax.inject.Provider;
import dagger.internal.Preconditions;
import app.auth.AuthHolder;

/**
 * Supplies an OrganizationListRepository through NetworkModule.provideNetworkRepository, built
 * from the API holder, persistent storage and auth holder.
 */
public final class ProfileRepositoryFactory implements Provider<OrganizationListRepository> {
    private final NetworkModule profileModule;
    private final Provider<ApiHolder<Api>> apiHolderProvider;
    private final Provider<PersistentStorage> storageProvider;
    /**
     * preferencesProvider supplies the AuthHolder.
     */
    private final Provider<AuthHolder> preferencesProvider;


    public ProfileRepositoryFactory(
            NetworkModule profileModule,
            Provider<ApiHolder<Api>> apiHolderProvider,
            Provider<PersistentStorage> storageProvider,
            Provider<AuthHolder> preferencesProvider
    ) {
        this.profileModule = profileModule;
        this.apiHolderProvider = apiHolderProvider;
        this.storageProvider = storageProvider;
        this.preferencesProvider = preferencesProvider;
    }

    public static ProfileRepositoryFactory create(
            NetworkModule profileModule,
            Provider<ApiHolder<Api>> apiHolderProvider,
            Provider<PersistentStorage> storageProvider,
            Provider<AuthHolder> preferencesProvider
    ) {
        return new ProfileRepositoryFactory(profileModule, apiHolderProvider, storageProvider, preferencesProvider);
    }

    public static OrganizationListRepository provide(
            NetworkModule profileModule,
            ApiHolder<Api> apiHolder,
            PersistentStorage storage,
            AuthHolder preferences
    ) {
        return Preconditions.checkNotNullFromProvides(profileModule.provideNetworkRepository(apiHolder, storage, preferences));
    }

    /**
     * Every call reads the three sources again, in argument order, and asks the module for a
     * repository.
     */
    @Override
    public OrganizationListRepository get() {
        return provide(profileModule, apiHolderProvider.get(), storageProvider.get(), preferencesProvider.get());
    }
}
