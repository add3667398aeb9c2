package app.di;

import app.places.load.LocationUseCase;
import app.repository2.WalletRepository;
import app.wallet.pagination.WalletsPaginationUseCase;
import jm.a_2;
import nk.e_2;

/**
 * Supplies a WalletsPaginationUseCase, which OrganizationModule2 builds from a WalletRepository
 * and a LocationUseCase.
 */
public final class WalletBalanceFactory implements a_2<WalletsPaginationUseCase> {
    private final OrganizationModule2 module;

    private final a_2<WalletRepository> walletRepositoryProvider;
    /**
     * dataProvider supplies the LocationUseCase.
     */
    private final a_2<LocationUseCase> dataProvider;

    public WalletBalanceFactory(
            OrganizationModule2 module,
            a_2<WalletRepository> walletRepositoryProvider,
            a_2<LocationUseCase> dataProvider
    ) {
        this.module = module;
        this.walletRepositoryProvider = walletRepositoryProvider;
        this.dataProvider = dataProvider;
    }

    public static WalletBalanceFactory create(
            OrganizationModule2 module,
            a_2<WalletRepository> walletRepositoryProvider,
            a_2<LocationUseCase> dataProvider
    ) {
        return new WalletBalanceFactory(module, walletRepositoryProvider, dataProvider);
    }

    public static WalletsPaginationUseCase provide(
            OrganizationModule2 module,
            WalletRepository walletRepository,
            LocationUseCase locationUseCase
    ) {
        return e_2.d(module.provideWalletsPaginationUseCase(walletRepository, locationUseCase));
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
