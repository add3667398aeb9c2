package app.di;

import app.repository2.DeviceRegistrationRepository;
import com.redmadrobot.plazius.model.storage.PersistentStorage;
import com.redmadrobot.plazius.network.Api;
import com.redmadrobot.plazius.network.ApiHolder;
import javax.inject.Provider;
import dagger.internal.Preconditions;
import app.auth.AuthHolder;

/**
 * Supplies a DeviceRegistrationRepository, which WaiterModule.provideWaiterRepository builds.
 */
public final class BookingRepositoryFactory implements Provider<DeviceRegistrationRepository> {
    private final WaiterModule apiModule;
    private final Provider<ApiHolder<Api>> apiHolderProvider;
    private final Provider<PersistentStorage> storageProvider;
    /**
     * preferencesProvider supplies the AuthHolder, not a preferences object.
     */
    private final Provider<AuthHolder> preferencesProvider;

    public BookingRepositoryFactory(WaiterModule apiModule,
                                    Provider<ApiHolder<Api>> apiHolderProvider,
                                    Provider<PersistentStorage> storageProvider,
                                    Provider<AuthHolder> preferencesProvider) {
        this.apiModule = apiModule;
        this.apiHolderProvider = apiHolderProvider;
        this.storageProvider = storageProvider;
        this.preferencesProvider = preferencesProvider;
    }

    public static BookingRepositoryFactory create(WaiterModule apiModule,
                                                  Provider<ApiHolder<Api>> apiHolderProvider,
                                                  Provider<PersistentStorage> storageProvider,
                                                  Provider<AuthHolder> preferencesProvider
    ) {
        return new BookingRepositoryFactory(apiModule, apiHolderProvider, storageProvider, preferencesProvider);
    }

    /**
     * Static form for callers that hold resolved values. The order is API holder, storage, auth
     * holder.
     */
    public static DeviceRegistrationRepository provide(WaiterModule apiModule,
                                                       ApiHolder<Api> apiHolder,
                                                       PersistentStorage persistentStorage,
                                                       AuthHolder preferences
    ) {
        return Preconditions.checkNotNullFromProvides(apiModule.provideWaiterRepository(apiHolder, persistentStorage, preferences));
    }

    /**
     * Reads the three sources in argument order on each call. Nothing is kept between calls.
     */
    @Override
    public DeviceRegistrationRepository get() {
        return provide(apiModule, apiHolderProvider.get(), storageProvider.get(), preferencesProvider.get());
    }
}
