package app.di;

import app.repository2.CountryRepository;
import com.redmadrobot.evnovel.model.app.CountryCodesDataManager;
import javax.inject.Provider;
import dagger.internal.Preconditions;

/**
 * Supplies a CountryRepository, which AuthModule builds from a CountryCodesDataManager.
 */
public final class CountryCodesRepositoryFactory implements Provider<CountryRepository> {
    private final AuthModule appModule;
    private final Provider<CountryCodesDataManager> managerProvider;

    public CountryCodesRepositoryFactory(AuthModule appModule, Provider<CountryCodesDataManager> manager) {
        this.appModule = appModule;
        this.managerProvider = manager;
    }

    public static CountryCodesRepositoryFactory create(AuthModule appModule, Provider<CountryCodesDataManager> manager) {
        return new CountryCodesRepositoryFactory(appModule, manager);
    }

    public static CountryRepository provide(AuthModule appModule, CountryCodesDataManager manager) {
        return Preconditions.checkNotNullFromProvides(appModule.provideCountryCodesRepository(manager));
    }

    /**
     * The data manager is resolved on each call, not at construction.
     */
    @Override
    public CountryRepository get() {
        return provide(appModule, managerProvider.get());
    }
}
