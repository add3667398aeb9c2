package app.di;

import app.repository2.WalletRepository;
import com.redmadrobot.plazius.model.storage.PersistentStorage;
import com.redmadrobot.plazius.network.Api;
import com.redmadrobot.plazius.network.ApiHolder;
import javax.inject.Provider;
import dagger.internal.Preconditions;
import app.auth.AuthHolder;

/**
 * Supplies a WalletRepository, which OrganizationModule2 builds from the API holder, persistent
 * storage and auth holder.
 */
public final class WalletRepositoryFactory implements Provider<WalletRepository> {
    private final OrganizationModule2 module;
    private final Provider<ApiHolder<Api>> apiHolderProvider;
    private final Provider<PersistentStorage> storageProvider;
    /**
     * preferencesProvider supplies the AuthHolder.
     */
    private final Provider<AuthHolder> preferencesProvider;

    public WalletRepositoryFactory(
            OrganizationModule2 module,
            Provider<ApiHolder<Api>> apiHolderProvider,
            Provider<PersistentStorage> storageProvider,
            Provider<AuthHolder> preferencesProvider
    ) {
        this.module = module;
        this.apiHolderProvider = apiHolderProvider;
        this.storageProvider = storageProvider;
        this.preferencesProvider = preferencesProvider;
    }

    public static WalletRepositoryFactory create(
            OrganizationModule2 module,
            Provider<ApiHolder<Api>> apiHolderProvider,
            Provider<PersistentStorage> storageProvider,
            Provider<AuthHolder> preferencesProvider
    ) {
        return new WalletRepositoryFactory(module, apiHolderProvider, storageProvider, preferencesProvider);
    }

    public static WalletRepository provide(
            OrganizationModule2 module,
            ApiHolder<Api> apiHolder,
            PersistentStorage storage,
            AuthHolder preferences
    ) {
        return Preconditions.checkNotNullFromProvides(module.provideWalletRepository(apiHolder, storage, preferences));
    }

    /**
     * Every call reads the three sources again and asks the module for a repository. Any sharing
     * is up to the module.
     */
    @Override
    public WalletRepository get() {
        return provide(module, apiHolderProvider.get(), storageProvider.get(), preferencesProvider.get());
    }
}
