package app.di;

import app.repository2.MarketingCampaignRepository;
import com.redmadrobot.plazius.model.storage.PersistentStorage;
import com.redmadrobot.plazius.network.Api;
import com.redmadrobot.plazius.network.ApiHolder;
import javax.inject.Provider;
import dagger.internal.Preconditions;
import app.auth.AuthHolder;

/**
 * Supplies a MarketingCampaignRepository, which OrganizationModule2 builds from the API holder,
 * persistent storage and auth holder.
 */
public final class ConfigRepositoryFactory implements Provider<MarketingCampaignRepository> {
    private final OrganizationModule2 module;
    private final Provider<ApiHolder<Api>> apiHolderProvider;
    private final Provider<PersistentStorage> storageProvider;
    /**
     * preferencesProvider supplies the AuthHolder.
     */
    private final Provider<AuthHolder> preferencesProvider;

    public ConfigRepositoryFactory(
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

    public static ConfigRepositoryFactory create(
            OrganizationModule2 module,
            Provider<ApiHolder<Api>> apiHolderProvider,
            Provider<PersistentStorage> storageProvider,
            Provider<AuthHolder> preferencesProvider
    ) {
        return new ConfigRepositoryFactory(module, apiHolderProvider, storageProvider, preferencesProvider);
    }

    public static MarketingCampaignRepository provide(
            OrganizationModule2 module,
            ApiHolder<Api> apiHolder,
            PersistentStorage storage,
            AuthHolder preferences
    ) {
        return Preconditions.checkNotNullFromProvides(module.provideMarketingCampaignRepository(apiHolder, storage, preferences));
    }

    /**
     * Each call fetches all three sources again and builds through the module once more.
     */
    @Override
    public MarketingCampaignRepository get() {
        return provide(module, apiHolderProvider.get(), storageProvider.get(), preferencesProvider.get());
    }
}
