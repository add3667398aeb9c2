package app.di;

import app.repository2.MarketingCampaignRepository;
import com.redmadrobot.evnovel.model.storage.PersistentStorage;
import com.redmadrobot.evnovel.network.Api;
import com.redmadrobot.evnovel.network.ApiHolder;
import jm.a_2;
import nk.e_2;
import app.auth.AuthHolder;

/**
 * Supplies a MarketingCampaignRepository, which OrganizationModule2 builds from the API holder,
 * persistent storage and auth holder.
 */
public final class ConfigRepositoryFactory implements a_2<MarketingCampaignRepository> {
    private final OrganizationModule2 module;
    private final a_2<ApiHolder<Api>> apiHolderProvider;
    private final a_2<PersistentStorage> storageProvider;
    /**
     * preferencesProvider supplies the AuthHolder.
     */
    private final a_2<AuthHolder> preferencesProvider;

    public ConfigRepositoryFactory(
            OrganizationModule2 module,
            a_2<ApiHolder<Api>> apiHolderProvider,
            a_2<PersistentStorage> storageProvider,
            a_2<AuthHolder> preferencesProvider
    ) {
        this.module = module;
        this.apiHolderProvider = apiHolderProvider;
        this.storageProvider = storageProvider;
        this.preferencesProvider = preferencesProvider;
    }

    public static ConfigRepositoryFactory create(
            OrganizationModule2 module,
            a_2<ApiHolder<Api>> apiHolderProvider,
            a_2<PersistentStorage> storageProvider,
            a_2<AuthHolder> preferencesProvider
    ) {
        return new ConfigRepositoryFactory(module, apiHolderProvider, storageProvider, preferencesProvider);
    }

    public static MarketingCampaignRepository provide(
            OrganizationModule2 module,
            ApiHolder<Api> apiHolder,
            PersistentStorage storage,
            AuthHolder preferences
    ) {
        return e_2.d(module.provideMarketingCampaignRepository(apiHolder, storage, preferences));
    }

    /**
     * Each call fetches all three sources again and builds through the module once more.
     */
    @Override
    public MarketingCampaignRepository get() {
        return provide(module, apiHolderProvider.get(), storageProvider.get(), preferencesProvider.get());
    }
}
