package app.di;

import app.repository2.DeviceRegistrationRepository;
import jm.a_2;
import nk.e_2;
import waiter.WaiterUseCase;

/**
 * Supplies a WaiterUseCase, which WaiterModule builds from a DeviceRegistrationRepository.
 */
public final class BookingServiceFactory implements a_2<WaiterUseCase> {
    private final WaiterModule apiModule;
    private final a_2<DeviceRegistrationRepository> bookingProvider;

    public BookingServiceFactory(WaiterModule apiModule, a_2<DeviceRegistrationRepository> bookingProvider) {
        this.apiModule = apiModule;
        this.bookingProvider = bookingProvider;
    }

    public static BookingServiceFactory create(WaiterModule apiModule, a_2<DeviceRegistrationRepository> bookingProvider) {
        return new BookingServiceFactory(apiModule, bookingProvider);
    }

    public static WaiterUseCase provide(WaiterModule apiModule, DeviceRegistrationRepository booking) {
        return e_2.d(apiModule.provideWaiterUseCase(booking));
    }

    /**
     * The repository is fetched anew on every call, and nothing is cached here.
     */
    @Override
    public WaiterUseCase get() {
        return provide(apiModule, bookingProvider.get());
    }
}
