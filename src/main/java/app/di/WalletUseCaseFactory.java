package app.di;

import app.repository2.WalletRepository;
import jm.a_2;
import nk.e_2;
import ru.evnovel.guestapp.usecase.user.wallets.WalletUseCase;

/**
 * Supplies a WalletUseCase, which OrganizationModule2 builds from a WalletRepository.
 */
public final class WalletUseCaseFactory implements a_2<WalletUseCase> {
    private final OrganizationModule2 module;
    private final a_2<WalletRepository> walletRepositoryProvider;

    public WalletUseCaseFactory(OrganizationModule2 module, a_2<WalletRepository> walletRepositoryProvider) {
        this.module = module;
        this.walletRepositoryProvider = walletRepositoryProvider;
    }

    public static WalletUseCaseFactory create(OrganizationModule2 module, a_2<WalletRepository> walletRepositoryProvider) {
        return new WalletUseCaseFactory(module, walletRepositoryProvider);
    }

    public static WalletUseCase provide(OrganizationModule2 module, WalletRepository walletRepository) {
        return e_2.d(module.provideWalletUseCase(walletRepository));
    }

    /**
     * The repository is fetched on each call, and the module builds again every time.
     */
    @Override
    public WalletUseCase get() {
        return provide(module, walletRepositoryProvider.get());
    }
}
