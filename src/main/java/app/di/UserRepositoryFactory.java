package app.di;

import app.repository2.ReferrerRepository;
import com.redmadrobot.evnovel.network.Api;
import com.redmadrobot.evnovel.network.ApiHolder;
import jm.a_2;
import nk.e_2;
import app.auth.AuthHolder;

/**
 * Supplies a ReferrerRepository, which ReferrerModule builds from the API holder and auth holder.
 * No storage is passed.
 */
public final class UserRepositoryFactory implements a_2<ReferrerRepository> {
    private final ReferrerModule repositoryModule;
    private final a_2<ApiHolder<Api>> apiHolderProvider;
    private final a_2<AuthHolder> preferencesProvider;

    public UserRepositoryFactory(ReferrerModule repositoryModule, a_2<ApiHolder<Api>> apiHolderProvider, a_2<AuthHolder> preferencesProvider) {
        this.repositoryModule = repositoryModule;
        this.apiHolderProvider = apiHolderProvider;
        this.preferencesProvider = preferencesProvider;
    }

    public static UserRepositoryFactory create(ReferrerModule repositoryModule, a_2<ApiHolder<Api>> apiHolderProvider, a_2<AuthHolder> preferencesProvider) {
        return new UserRepositoryFactory(repositoryModule, apiHolderProvider, preferencesProvider);
    }

    public static ReferrerRepository provide(ReferrerModule repositoryModule, ApiHolder<Api> apiHolder, AuthHolder preferences) {
        return e_2.d(repositoryModule.provideReferrerRepository(apiHolder, preferences));
    }

    /**
     * Both sources are read on every call, the API holder first.
     */
    @Override
    public ReferrerRepository get() {
        return provide(repositoryModule, apiHolderProvider.get(), preferencesProvider.get());
    }
}
