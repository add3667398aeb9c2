package app.di;

import app.repository2.CountryRepository;
import auth.CountryCodesUseCase;
import javax.inject.Provider;
import dagger.internal.Preconditions;

/**
 * Supplies a CountryCodesUseCase, which AuthModule builds from a CountryRepository.
 */
public final class SettingsServiceFactory implements Provider<CountryCodesUseCase> {

    private final AuthModule appModule;
    private final Provider<CountryRepository> countryRepositoryProvider;


    public SettingsServiceFactory(AuthModule appModule, Provider<CountryRepository> countryRepositoryProvider) {
        this.appModule = appModule;
        this.countryRepositoryProvider = countryRepositoryProvider;
    }

    public static SettingsServiceFactory create(AuthModule appModule, Provider<CountryRepository> countryRepositoryProvider) {
        return new SettingsServiceFactory(appModule, countryRepositoryProvider);
    }

    public static CountryCodesUseCase provide(AuthModule appModule, CountryRepository countryRepository) {
        return Preconditions.checkNotNullFromProvides(appModule.provideCountryCodesUseCase(countryRepository));
    }

    /**
     * The repository is fetched on each call, not when the factory is created.
     */
    @Override
    public CountryCodesUseCase get() {
        return provide(appModule, countryRepositoryProvider.get());
    }
}
