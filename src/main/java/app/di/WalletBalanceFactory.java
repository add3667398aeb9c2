package app.di;

import app.places.load.LocationUseCase;
import app.repository2.WalletRepository;
import app.wallet.pagination.WalletsPaginationUseCase;
import javax.inject.Provider;
import dagger.internal.Preconditions;

/**
 * Supplies a WalletsPaginationUseCase, which OrganizationModule2 builds from a WalletRepository
 * and a LocationUseCase.
 */
public final class WalletBalanceFactory implements Provider<WalletsPaginationUseCase> {
    private final OrganizationModule2 module;

    private final Provider<WalletRepository> walletRepositoryProvider;
    /**
     * dataProvider supplies the LocationUseCase.
     */
    private final Provider<LocationUseCase> dataProvider;

    public WalletBalanceFactory(
            OrganizationModule2 module,
            Provider<WalletRepository> walletRepositoryProvider,
            Provider<LocationUseCase> dataProvider
    ) {
        this.module = module;
        this.walletRepositoryProvider = walletRepositoryProvider;
        this.dataProvider = dataProvider;
    }

    public static WalletBalanceFactory create(
            OrganizationModule2 module,
            Provider<WalletRepository> walletRepositoryProvider,
            Provider<LocationUseCase> dataProvider
    ) {
        return new WalletBalanceFactory(module, walletRepositoryProvider, dataProvider);
    }

    public static WalletsPaginationUseCase provide(
            OrganizationModule2 module,
            WalletRepository walletRepository,
            LocationUseCase locationUseCase
    ) {
        return Preconditions.checkNotNullFromProvides(module.provideWalletsPaginationUseCase(walletRepository, locationUseCase));
    }

    /**
     * On each call the wallet repository is read before the location use case, and both are read
     * anew every time.
     */
    @Override
    public WalletsPaginationUseCase get() {
        return provide(module, walletRepositoryProvider.get(), dataProvider.get());
    }
}
