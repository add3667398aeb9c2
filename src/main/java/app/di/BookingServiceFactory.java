package app.di;

import app.repository2.DeviceRegistrationRepository;
import javax.inject.Provider;
import dagger.internal.Preconditions;
import guest.WaiterUseCase;

/**
 * Supplies a WaiterUseCase, which WaiterModule builds from a DeviceRegistrationRepository.
 */
public final class BookingServiceFactory implements Provider<WaiterUseCase> {
    private final WaiterModule apiModule;
    private final Provider<DeviceRegistrationRepository> bookingProvider;

    public BookingServiceFactory(WaiterModule apiModule, Provider<DeviceRegistrationRepository> bookingProvider) {
        this.apiModule = apiModule;
        this.bookingProvider = bookingProvider;
    }

    public static BookingServiceFactory create(WaiterModule apiModule, Provider<DeviceRegistrationRepository> bookingProvider) {
        return new BookingServiceFactory(apiModule, bookingProvider);
    }

    public static WaiterUseCase provide(WaiterModule apiModule, DeviceRegistrationRepository booking) {
        return Preconditions.checkNotNullFromProvides(apiModule.provideWaiterUseCase(booking));
    }

    /**
     * The repository is fetched anew on every call, and nothing is cached here.
     */
    @Override
    public WaiterUseCase get() {
        return provide(apiModule, bookingProvider.get());
    }
}
