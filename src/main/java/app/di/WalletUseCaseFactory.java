package app.di;

import app.repository2.WalletRepository;
import javax.inject.Provider;
import dagger.internal.Preconditions;
import ru.evnovel.guestapp.usecase.user.wallets.WalletUseCase;

/**
 * Supplies a WalletUseCase, which OrganizationModule2 builds from a WalletRepository.
 */
public final class WalletUseCaseFactory implements Provider<WalletUseCase> {
    private final OrganizationModule2 module;
    private final Provider<WalletRepository> walletRepositoryProvider;

    public WalletUseCaseFactory(OrganizationModule2 module, Provider<WalletRepository> walletRepositoryProvider) {
        this.module = module;
        this.walletRepositoryProvider = walletRepositoryProvider;
    }

    public static WalletUseCaseFactory create(OrganizationModule2 module, Provider<WalletRepository> walletRepositoryProvider) {
        return new WalletUseCaseFactory(module, walletRepositoryProvider);
    }

    public static WalletUseCase provide(OrganizationModule2 module, WalletRepository walletRepository) {
        return Preconditions.checkNotNullFromProvides(module.provideWalletUseCase(walletRepository));
    }

    /**
     * The repository is fetched on each call, and the module builds again every time.
     */
    @Override
    public WalletUseCase get() {
        return provide(module, walletRepositoryProvider.get());
    }
}
