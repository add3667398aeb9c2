package app.di;

import com.redmadrobot.evnovel.model.app.CountryCodesDataManager;
import com.redmadrobot.plazius.network.GsonFactory;
import javax.inject.Provider;
import dagger.internal.Preconditions;

/**
 * Supplies a CountryCodesDataManager, which AuthModule builds from a GsonFactory.
 */
public final class CountryCodesDataManagerFactory implements Provider<CountryCodesDataManager> {
    private final AuthModule appModule;
    private final Provider<GsonFactory> gsonProvider;

    public CountryCodesDataManagerFactory(AuthModule appModule, Provider<GsonFactory> gsonProvider) {
        this.appModule = appModule;
        this.gsonProvider = gsonProvider;
    }

    public static CountryCodesDataManagerFactory create(AuthModule appModule, Provider<GsonFactory> gsonProvider) {
        return new CountryCodesDataManagerFactory(appModule, gsonProvider);
    }

    public static CountryCodesDataManager provide(AuthModule appModule, GsonFactory factory) {
        return Preconditions.checkNotNullFromProvides(appModule.provideCountryCodesDataManager(factory));

    }

    /**
     * The GsonFactory is fetched on each call, not when the factory is created.
     */
    @Override
    public CountryCodesDataManager get() {
        return provide(appModule, gsonProvider.get());
    }
}
