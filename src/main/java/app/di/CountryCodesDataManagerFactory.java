package app.di;

import com.redmadrobot.evnovel.model.app.CountryCodesDataManager;
import com.redmadrobot.evnovel.network.GsonFactory;
import jm.a_2;
import nk.e_2;

/**
 * Supplies a CountryCodesDataManager, which AuthModule builds from a GsonFactory.
 */
public final class CountryCodesDataManagerFactory implements a_2<CountryCodesDataManager> {
    private final AuthModule appModule;
    private final a_2<GsonFactory> gsonProvider;

    public CountryCodesDataManagerFactory(AuthModule appModule, a_2<GsonFactory> gsonProvider) {
        this.appModule = appModule;
        this.gsonProvider = gsonProvider;
    }

    public static CountryCodesDataManagerFactory create(AuthModule appModule, a_2<GsonFactory> gsonProvider) {
        return new CountryCodesDataManagerFactory(appModule, gsonProvider);
    }

    public static CountryCodesDataManager provide(AuthModule appModule, GsonFactory factory) {
        return e_2.d(appModule.provideCountryCodesDataManager(factory));

    }

    /**
     * The GsonFactory is fetched on each call, not when the factory is created.
     */
    @Override
    public CountryCodesDataManager get() {
        return provide(appModule, gsonProvider.get());
    }
}
