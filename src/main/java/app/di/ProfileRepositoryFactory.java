package app.di;

import app.repository2.OrganizationListRepository;
import com.redmadrobot.evnovel.model.storage.PersistentStorage;
import com.redmadrobot.evnovel.network.Api;
import com.redmadrobot.evnovel.network.ApiHolder;
import jm.a_2;
import nk.e_2;
import app.auth.AuthHolder;

/**
 * Supplies an OrganizationListRepository through NetworkModule.provideNetworkRepository, built
 * from the API holder, persistent storage and auth holder.
 */
public final class ProfileRepositoryFactory implements a_2<OrganizationListRepository> {
    private final NetworkModule profileModule;
    private final a_2<ApiHolder<Api>> apiHolderProvider;
    private final a_2<PersistentStorage> storageProvider;
    /**
     * preferencesProvider supplies the AuthHolder.
     */
    private final a_2<AuthHolder> preferencesProvider;


    public ProfileRepositoryFactory(
            NetworkModule profileModule,
            a_2<ApiHolder<Api>> apiHolderProvider,
            a_2<PersistentStorage> storageProvider,
            a_2<AuthHolder> preferencesProvider
    ) {
        this.profileModule = profileModule;
        this.apiHolderProvider = apiHolderProvider;
        this.storageProvider = storageProvider;
        this.preferencesProvider = preferencesProvider;
    }

    public static ProfileRepositoryFactory create(
            NetworkModule profileModule,
            a_2<ApiHolder<Api>> apiHolderProvider,
            a_2<PersistentStorage> storageProvider,
            a_2<AuthHolder> preferencesProvider
    ) {
        return new ProfileRepositoryFactory(profileModule, apiHolderProvider, storageProvider, preferencesProvider);
    }

    public static OrganizationListRepository provide(
            NetworkModule profileModule,
            ApiHolder<Api> apiHolder,
            PersistentStorage storage,
            AuthHolder preferences
    ) {
        return e_2.d(profileModule.provideNetworkRepository(apiHolder, storage, preferences));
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
