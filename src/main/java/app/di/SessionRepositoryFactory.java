package app.di;

import app.repository2.ReservationRepository;
import com.redmadrobot.evnovel.network.Api;
import com.redmadrobot.evnovel.network.ApiHolder;
import jm.a_2;
import nk.e_2;

/**
 * Supplies a ReservationRepository, which ReservationModule builds from the API holder alone.
 */
public final class SessionRepositoryFactory implements a_2<ReservationRepository> {
    private final ReservationModule sessionModule;
    private final a_2<ApiHolder<Api>> apiHolderProvider;

    public SessionRepositoryFactory(ReservationModule sessionModule, a_2<ApiHolder<Api>> apiHolderProvider) {
        this.sessionModule = sessionModule;
        this.apiHolderProvider = apiHolderProvider;
    }

    public static SessionRepositoryFactory create(ReservationModule sessionModule, a_2<ApiHolder<Api>> apiHolderProvider) {
        return new SessionRepositoryFactory(sessionModule, apiHolderProvider);
    }

    public static ReservationRepository provide(ReservationModule sessionModule, ApiHolder<Api> apiHolder) {
        return e_2.d(sessionModule.provideReservationRepository(apiHolder));
    }

    /**
     * The API holder is fetched on each call, and the module builds again every time.
     */
    @Override
    public ReservationRepository get() {
        return provide(sessionModule, apiHolderProvider.get());
    }
}
