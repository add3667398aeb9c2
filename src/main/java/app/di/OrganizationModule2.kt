/*
 * Wires the place and wallet features: repositories built on the shared ApiHolder instances and
 * the AuthHolder session, with use cases stacked on top of them. FullOrganizationRepository feeds
 * the rank, current-rank, campaign and lookup use cases. Those, with the coupon and abonement use
 * cases, form PlaceLoyaltyUseCase, which then joins PlaceDataUseCase and PlaceFavoriteUseCase in
 * PlaceScreenUseCase. No provider here carries a scope, so Dagger calls a provider again for every
 * injection and no two consumers share an instance. Inputs such as PersistentStorage,
 * LocationRepository, FavoritePlacesRepository and LocationUseCase are not provided here; Dagger
 * resolves them from the rest of the component.
 */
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
import ru.evnovel.guestapp.business_logic.coupon.CouponRepositoryImpl
import ru.evnovel.guestapp.business_logic.gift.GiftRepositoryImpl
import ru.evnovel.guestapp.business_logic.promocode.PromocodeCampaignsDataRepository
import ru.evnovel.guestapp.repository.promocode.PromocodeCampaignsRepository
import ru.evnovel.guestapp.repository.LocationRepository
import ru.evnovel.guestapp.usecase.place.MarketingCampaignsAndGiftsUseCase
import ru.evnovel.guestapp.usecase.place.PlaceAbonementUseCase
import ru.evnovel.guestapp.usecase.place.PlaceCouponUseCase
import ru.evnovel.guestapp.usecase.place.PlaceCurrentRankUseCase
import ru.evnovel.guestapp.usecase.place.PlaceLoyaltyUseCase
import ru.evnovel.guestapp.usecase.place.PlaceRankUseCase
import ru.evnovel.guestapp.usecase.user.wallets.WalletUseCase
import ru.evnovel.guestapp.usecase.user.wallets.WalletsListUseCase
import analytics.Analytics
import com.redmadrobot.plazius.model.analytics.CrashReporter
import domain.organization.OrganizationLookup
import resources.ResourceManager
import ru.evnovel.guestapp.business_logic.abonement.AbonementRepositoryImpl
import ru.evnovel.guestapp.business_logic.place.NetworkCampaignPlacesDataRepository
import ru.evnovel.guestapp.business_logic.place.PlaceDataRepository
import ru.evnovel.guestapp.core.repository.AbonementRepository
import ru.evnovel.guestapp.core.repository.CouponRepository
import ru.evnovel.guestapp.core.repository.GiftRepository
import ru.evnovel.guestapp.network.api.AbonementApi
import ru.evnovel.guestapp.network.api.CouponApi
import ru.evnovel.guestapp.network.api.GiftApi
import ru.evnovel.guestapp.repository.CountriesWithCitiesRepository
import ru.evnovel.guestapp.repository.favorites.FavoritePlacesRepository
import ru.evnovel.guestapp.repository.place.NetworkCampaignPlacesRepository
import ru.evnovel.guestapp.repository.place.PlaceRepository
import ru.evnovel.guestapp.storage.DataCache
import ru.evnovel.guestapp.usecase.place.PlaceDataUseCase
import ru.evnovel.guestapp.usecase.place.PlaceFavoriteUseCase
import ru.evnovel.guestapp.usecase.place.PlaceScreenUseCase
import ru.evnovel.guestapp.usecase.place.PlaceScreenUseCaseImpl
import ru.evnovel.guestapp.usecase.place.map.PlacesUseCase

/**
 * Places for the user component: a place's full data and rank, and the user's wallets (bonus
 * accounts at places).
 */
@Module
class OrganizationModule2 {

    /**
     * Unscoped, so the rank, current-rank, campaign, loyalty and lookup providers below each
     * receive a separate OrganizationRepository. State held by one instance is not seen by the
     * others.
     */
    @Provides
    fun provideOrganizationRepository(api: ApiHolder<Api>, authHolder: AuthHolder): FullOrganizationRepository =
        OrganizationRepository(api, authHolder)

    /**
     * OrganizationWalletRepository is served by OrganizationListRepository, built from the same
     * API holder and session as the full organization repository.
     */
    @Provides
    fun provideOrganizationWalletRepository(api: ApiHolder<Api>, authHolder: AuthHolder): OrganizationWalletRepository =
        OrganizationListRepository(api, authHolder)

    /**
     * The guest's rank data is read through the full organization repository.
     */
    @Provides
    fun providePlaceRankUseCase(service: FullOrganizationRepository): PlaceRankUseCase =
        PlaceRankUseCase(service)

    /**
     * The AuthHolder arrives under the parameter name preferences. The same three inputs, in the
     * same order, also build the marketing campaign repository below.
     */
    @Provides
    fun provideWalletRepository(
        apiHolder: ApiHolder<Api>,
        storage: PersistentStorage,
        preferences: AuthHolder
    ): WalletRepository = WalletsDataRepository(apiHolder, storage, preferences)

    @Provides
    fun provideWalletUseCase(walletRepository: WalletRepository): WalletUseCase =
        WalletUseCase(walletRepository)

    /**
     * Besides the wallet repository, the list takes the PersistentStorage and LocationRepository
     * singletons that ModelModule provides.
     */
    @Provides
    fun provideWalletsListUseCase(
        walletRepository: WalletRepository,
        storage: PersistentStorage,
        locationRepository: LocationRepository
    ): WalletsListUseCase = WalletsListUseCase(walletRepository, storage, locationRepository)

    /**
     * The paged wallet list depends on LocationUseCase rather than on the LocationRepository used
     * by the plain list. LocationUseCase is not bound in this module.
     */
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

    @Provides
    fun provideOrganizationLookup(service: FullOrganizationRepository): OrganizationLookup =
        OrganizationLookup(service)

    /**
     * A new DataCache is created inside the provider, so every injection of PlaceRepository gets
     * an empty cache of its own. As a result, PlaceDataUseCase and PlaceFavoriteUseCase each hold
     * a different repository and cache. FavoritePlacesRepository is not bound in this module.
     */
    @Provides
    fun providePlaceRepository(
        api: ApiHolder<Api>,
        favoritePlacesRepository: FavoritePlacesRepository,
        authHolder: AuthHolder
    ): PlaceRepository = PlaceDataRepository(DataCache(), api, favoritePlacesRepository, authHolder)

    /**
     * Joins place data from PlaceRepository with CountriesWithCitiesRepository, which this module
     * does not bind.
     */
    @Provides
    fun providePlaceDataUseCase(
        placeRepository: PlaceRepository,
        countriesWithCitiesRepository: CountriesWithCitiesRepository
    ): PlaceDataUseCase = PlaceDataUseCase(placeRepository, countriesWithCitiesRepository)

    @Provides
    fun providePlaceFavoriteUseCase(placeRepository: PlaceRepository): PlaceFavoriteUseCase =
        PlaceFavoriteUseCase(placeRepository)

    @Provides
    fun providePlaceCurrentRankUseCase(service: FullOrganizationRepository): PlaceCurrentRankUseCase =
        PlaceCurrentRankUseCase(service)

    /**
     * Needs both the full repository and GiftRepository. The gift binding below supplies
     * GiftRepositoryImpl over ApiHolder<GiftApi>, so campaigns and gifts are fetched through
     * different API holders.
     */
    @Provides
    fun provideMarketingCampaignsAndGiftsUseCase(
        service: FullOrganizationRepository,
        giftRepository: GiftRepository
    ): MarketingCampaignsAndGiftsUseCase = MarketingCampaignsAndGiftsUseCase(service, giftRepository)

    /**
     * Receives the CouponRepositoryImpl bound further down, which calls the CouponApi holder.
     */
    @Provides
    fun providePlaceCouponUseCase(couponRepository: CouponRepository): PlaceCouponUseCase =
        PlaceCouponUseCase(couponRepository)

    /**
     * Abonements use their own Retrofit interface: the ApiHolder<AbonementApi> singleton from
     * ModelModule, not the general Api holder.
     */
    @Provides
    fun provideAbonementRepository(api: ApiHolder<AbonementApi>, authHolder: AuthHolder): AbonementRepository =
        AbonementRepositoryImpl(api, authHolder)

    @Provides
    fun providePlaceAbonementUseCase(abonementRepository: AbonementRepository): PlaceAbonementUseCase =
        PlaceAbonementUseCase(abonementRepository)

    /**
     * The screen's use case is bound through its interface to PlaceScreenUseCaseImpl. Its
     * arguments follow the constructor's order: the three place use cases from this module first,
     * then ResourceManager, Analytics and CrashReporter from the wider graph.
     */
    @Provides
    fun providePlaceScreenUseCase(
        placeDataUseCase: PlaceDataUseCase,
        placeLoyaltyUseCase: PlaceLoyaltyUseCase,
        placeFavoriteUseCase: PlaceFavoriteUseCase,
        resourceManager: ResourceManager,
        analytics: Analytics,
        crashReporter: CrashReporter
    ): PlaceScreenUseCase = PlaceScreenUseCaseImpl(
        placeDataUseCase,
        placeLoyaltyUseCase,
        placeFavoriteUseCase,
        resourceManager,
        analytics,
        crashReporter
    )

    /**
     * Campaign places need all four API holders (general, coupon, abonement, gift). Each is a
     * separate singleton in ModelModule, and all share one ApiFactory and ConfigurationManager.
     */
    @Provides
    fun provideNetworkCampaignPlacesRepository(
        api: ApiHolder<Api>,
        couponApi: ApiHolder<CouponApi>,
        abonementApi: ApiHolder<AbonementApi>,
        giftApi: ApiHolder<GiftApi>,
        authHolder: AuthHolder
    ): NetworkCampaignPlacesRepository =
        NetworkCampaignPlacesDataRepository(api, couponApi, abonementApi, giftApi, authHolder)

    /**
     * The map's places: campaign places near the guest, marked with the guest's favourites.
     */
    @Provides
    fun providePlacesUseCase(
        locationRepository: LocationRepository,
        repository: NetworkCampaignPlacesRepository,
        favoritePlacesRepository: FavoritePlacesRepository,
        resourceManager: ResourceManager,
        crashReporter: CrashReporter
    ): PlacesUseCase = PlacesUseCase(locationRepository, repository, favoritePlacesRepository, resourceManager, crashReporter)

    /**
     * Coupons for a place and campaign places both go through the same ApiHolder<CouponApi>
     * singleton.
     */
    @Provides
    fun provideCouponRepository(api: ApiHolder<CouponApi>, authHolder: AuthHolder): CouponRepository =
        CouponRepositoryImpl(api, authHolder)

    /**
     * Gifts are fetched through ApiHolder<GiftApi>, the same singleton the campaign places
     * repository receives.
     */
    @Provides
    fun provideGiftRepository(api: ApiHolder<GiftApi>, authHolder: AuthHolder): GiftRepository =
        GiftRepositoryImpl(api, authHolder)

    /**
     * Nothing in this module consumes this binding; ProfileModule's ProfileInteractor takes a
     * PromocodeCampaignsRepository.
     */
    @Provides
    fun providePromocodeCampaignsRepository(api: ApiHolder<Api>, authHolder: AuthHolder): PromocodeCampaignsRepository =
        PromocodeCampaignsDataRepository(api, authHolder)
}
