package app.di;

import app.repository2.CountryRepository;
import com.redmadrobot.evnovel.model.app.CountryCodesDataManager;
import jm.a_2;
import nk.e_2;

/**
 * Supplies a CountryRepository, which AuthModule builds from a CountryCodesDataManager.
 */
public final class CountryCodesRepositoryFactory implements a_2<CountryRepository> {
    private final AuthModule appModule;
    private final a_2<CountryCodesDataManager> managerProvider;

    public CountryCodesRepositoryFactory(AuthModule appModule, a_2<CountryCodesDataManager> manager) {
        this.appModule = appModule;
        this.managerProvider = manager;
    }

    public static CountryCodesRepositoryFactory create(AuthModule appModule, a_2<CountryCodesDataManager> manager) {
        return new CountryCodesRepositoryFactory(appModule, manager);
    }

    public static CountryRepository provide(AuthModule appModule, CountryCodesDataManager manager) {
        return e_2.d(appModule.provideCountryCodesRepository(manager));
    }

    /**
     * The data manager is resolved on each call, not at construction.
     */
    @Override
    public CountryRepository get() {
        return provide(appModule, managerProvider.get());
    }
}
