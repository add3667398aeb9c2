package app.di;

import app.repository2.WalletRepository;
import com.redmadrobot.plazius.model.storage.PersistentStorage;

import ru.evnovel.guestapp.repository.LocationRepository;
import ru.evnovel.guestapp.usecase.user.wallets.WalletsListUseCase;
import javax.inject.Provider;
import dagger.internal.Preconditions;

/**
 * Supplies a WalletsListUseCase, which OrganizationModule2 builds from the wallet repository,
 * persistent storage and location repository.
 */
public final class WalletsListUseCaseFactory implements Provider<WalletsListUseCase> {
    private final OrganizationModule2 module;
    private final Provider<WalletRepository> walletRepositoryProvider;
    private final Provider<PersistentStorage> storageProvider;
    private final Provider<LocationRepository> locationRepositoryProvider;

    public WalletsListUseCaseFactory(
            OrganizationModule2 module,
            Provider<WalletRepository> walletRepositoryProvider,
            Provider<PersistentStorage> storageProvider,
            Provider<LocationRepository> locationRepositoryProvider
    ) {
        this.module = module;
        this.walletRepositoryProvider = walletRepositoryProvider;
        this.storageProvider = storageProvider;
        this.locationRepositoryProvider = locationRepositoryProvider;
    }

    public static WalletsListUseCaseFactory create(
            OrganizationModule2 module,
            Provider<WalletRepository> walletRepositoryProvider,
            Provider<PersistentStorage> storageProvider,
            Provider<LocationRepository> locationRepositoryProvider
    ) {
        return new WalletsListUseCaseFactory(module, walletRepositoryProvider, storageProvider, locationRepositoryProvider);
    }

    /**
     * Static form for callers that hold resolved values. The order is wallet repository, storage,
     * location repository.
     */
    public static WalletsListUseCase provide(
            OrganizationModule2 module,
            WalletRepository walletRepository,
            PersistentStorage storage,
            LocationRepository locationRepository
    ) {
        return Preconditions.checkNotNullFromProvides(module.provideWalletsListUseCase(walletRepository, storage, locationRepository));
    }

    /**
     * Each call reads the three sources left to right and builds anew through the module.
     */
    @Override
    public WalletsListUseCase get() {
        return provide(module, walletRepositoryProvider.get(), storageProvider.get(), locationRepositoryProvider.get());
    }
}
