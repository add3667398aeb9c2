package app.di;

import app.repository2.ReservationRepository;
import com.redmadrobot.plazius.network.Api;
import com.redmadrobot.plazius.network.ApiHolder;
import javax.inject.Provider;
import dagger.internal.Preconditions;

/**
 * Supplies a ReservationRepository, which ReservationModule builds from the API holder alone.
 */
public final class SessionRepositoryFactory implements Provider<ReservationRepository> {
    private final ReservationModule sessionModule;
    private final Provider<ApiHolder<Api>> apiHolderProvider;

    public SessionRepositoryFactory(ReservationModule sessionModule, Provider<ApiHolder<Api>> apiHolderProvider) {
        this.sessionModule = sessionModule;
        this.apiHolderProvider = apiHolderProvider;
    }

    public static SessionRepositoryFactory create(ReservationModule sessionModule, Provider<ApiHolder<Api>> apiHolderProvider) {
        return new SessionRepositoryFactory(sessionModule, apiHolderProvider);
    }

    public static ReservationRepository provide(ReservationModule sessionModule, ApiHolder<Api> apiHolder) {
        return Preconditions.checkNotNullFromProvides(sessionModule.provideReservationRepository(apiHolder));
    }

    /**
     * The API holder is fetched on each call, and the module builds again every time.
     */
    @Override
    public ReservationRepository get() {
        return provide(sessionModule, apiHolderProvider.get());
    }
}
