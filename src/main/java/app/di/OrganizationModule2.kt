package app.di

import app.auth.AuthHolder
import app.places.load.LocationUseCase
import app.repository.OrganizationListRepository
import app.repository.OrganizationRepository
import app.repository.WalletsDataRepository
import app.repository.MarketingCampaignDataRepository
import app.repository2.FullOrganizationRepository
import app.repository2.MarketingCampaignRepository
import app.repository2.OrganizationWalletRepository
import app.repository2.WalletRepository
import app.wallet.pagination.WalletsPaginationUseCase
import com.redmadrobot.plazius.model.storage.PersistentStorage
import com.redmadrobot.plazius.network.Api
import com.redmadrobot.plazius.network.ApiHolder
import dagger.Module
import dagger.Provides
import ru.evnovel.guestapp.repository.LocationRepository
import ru.evnovel.guestapp.usecase.place.MarketingCampaignsAndGiftsUseCase
import ru.evnovel.guestapp.usecase.place.PlaceAbonementUseCase
import ru.evnovel.guestapp.usecase.place.PlaceCouponUseCase
import ru.evnovel.guestapp.usecase.place.PlaceCurrentRankUseCase
import ru.evnovel.guestapp.usecase.place.PlaceLoyaltyUseCase
import ru.evnovel.guestapp.usecase.place.PlaceRankUseCase
import ru.evnovel.guestapp.usecase.user.wallets.WalletUseCase
import ru.evnovel.guestapp.usecase.user.wallets.WalletsListUseCase

/**
 * Places for the user component: a place's full data and rank, and the user's wallets (bonus
 * accounts at places).
 */
@Module
class OrganizationModule2 {

    @Provides
    fun provideOrganizationRepository(api: ApiHolder<Api>, authHolder: AuthHolder): FullOrganizationRepository =
        OrganizationRepository(api, authHolder)

    @Provides
    fun provideOrganizationWalletRepository(api: ApiHolder<Api>, authHolder: AuthHolder): OrganizationWalletRepository =
        OrganizationListRepository(api, authHolder)

    @Provides
    fun providePlaceRankUseCase(service: FullOrganizationRepository): PlaceRankUseCase =
        PlaceRankUseCase(service)

    @Provides
    fun provideWalletRepository(
        apiHolder: ApiHolder<Api>,
        storage: PersistentStorage,
        preferences: AuthHolder
    ): WalletRepository = WalletsDataRepository(apiHolder, storage, preferences)

    @Provides
    fun provideWalletUseCase(walletRepository: WalletRepository): WalletUseCase =
        WalletUseCase(walletRepository)

    @Provides
    fun provideWalletsListUseCase(
        walletRepository: WalletRepository,
        storage: PersistentStorage,
        locationRepository: LocationRepository
    ): WalletsListUseCase = WalletsListUseCase(walletRepository, storage, locationRepository)

    @Provides
    fun provideWalletsPaginationUseCase(
        walletRepository: WalletRepository,
        locationUseCase: LocationUseCase
    ): WalletsPaginationUseCase = WalletsPaginationUseCase(walletRepository, locationUseCase)

    @Provides
    fun provideMarketingCampaignRepository(
        apiHolder: ApiHolder<Api>,
        storage: PersistentStorage,
        preferences: AuthHolder
    ): MarketingCampaignRepository = MarketingCampaignDataRepository(apiHolder, storage, preferences)

    /**
     * A place card's loyalty block: the guest's rank there, campaigns and gifts, coupons and
     * abonements.
     */
    @Provides
    fun providePlaceLoyaltyUseCase(
        currentRankUseCase: PlaceCurrentRankUseCase,
        rankUseCase: PlaceRankUseCase,
        campaignsUseCase: MarketingCampaignsAndGiftsUseCase,
        couponUseCase: PlaceCouponUseCase,
        abonementUseCase: PlaceAbonementUseCase,
        service: FullOrganizationRepository
    ): PlaceLoyaltyUseCase = PlaceLoyaltyUseCase(
        currentRankUseCase,
        rankUseCase,
        campaignsUseCase,
        couponUseCase,
        abonementUseCase,
        service
    )
}
