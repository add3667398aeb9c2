package app.di;

import app.repository2.ReferrerRepository;
import com.redmadrobot.plazius.network.Api;
import com.redmadrobot.plazius.network.ApiHolder;
import javax.inject.Provider;
import dagger.internal.Preconditions;
import app.auth.AuthHolder;

/**
 * Supplies a ReferrerRepository, which ReferrerModule builds from the API holder and auth holder.
 * No storage is passed.
 */
public final class UserRepositoryFactory implements Provider<ReferrerRepository> {
    private final ReferrerModule repositoryModule;
    private final Provider<ApiHolder<Api>> apiHolderProvider;
    private final Provider<AuthHolder> preferencesProvider;

    public UserRepositoryFactory(ReferrerModule repositoryModule, Provider<ApiHolder<Api>> apiHolderProvider, Provider<AuthHolder> preferencesProvider) {
        this.repositoryModule = repositoryModule;
        this.apiHolderProvider = apiHolderProvider;
        this.preferencesProvider = preferencesProvider;
    }

    public static UserRepositoryFactory create(ReferrerModule repositoryModule, Provider<ApiHolder<Api>> apiHolderProvider, Provider<AuthHolder> preferencesProvider) {
        return new UserRepositoryFactory(repositoryModule, apiHolderProvider, preferencesProvider);
    }

    public static ReferrerRepository provide(ReferrerModule repositoryModule, ApiHolder<Api> apiHolder, AuthHolder preferences) {
        return Preconditions.checkNotNullFromProvides(repositoryModule.provideReferrerRepository(apiHolder, preferences));
    }

    /**
     * Both sources are read on every call, the API holder first.
     */
    @Override
    public ReferrerRepository get() {
        return provide(repositoryModule, apiHolderProvider.get(), preferencesProvider.get());
    }
}
