package app.di;

import app.repository2.CountryRepository;
import auth.CountryCodesUseCase;
import jm.a_2;
import nk.e_2;

/**
 * Supplies a CountryCodesUseCase, which AuthModule builds from a CountryRepository.
 */
public final class SettingsServiceFactory implements a_2<CountryCodesUseCase> {

    private final AuthModule appModule;
    private final a_2<CountryRepository> countryRepositoryProvider;


    public SettingsServiceFactory(AuthModule appModule, a_2<CountryRepository> countryRepositoryProvider) {
        this.appModule = appModule;
        this.countryRepositoryProvider = countryRepositoryProvider;
    }

    public static SettingsServiceFactory create(AuthModule appModule, a_2<CountryRepository> countryRepositoryProvider) {
        return new SettingsServiceFactory(appModule, countryRepositoryProvider);
    }

    public static CountryCodesUseCase provide(AuthModule appModule, CountryRepository countryRepository) {
        return e_2.d(appModule.provideCountryCodesUseCase(countryRepository));
    }

    /**
     * The repository is fetched on each call, not when the factory is created.
     */
    @Override
    public CountryCodesUseCase get() {
        return provide(appModule, countryRepositoryProvider.get());
    }
}
