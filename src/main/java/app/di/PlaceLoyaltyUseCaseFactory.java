package app.di;

import javax.inject.Provider;
import dagger.internal.Preconditions;
import ru.evnovel.guestapp.usecase.place.MarketingCampaignsAndGiftsUseCase;
import ru.evnovel.guestapp.usecase.place.PlaceAbonementUseCase;
import ru.evnovel.guestapp.usecase.place.PlaceCouponUseCase;
import ru.evnovel.guestapp.usecase.place.PlaceCurrentRankUseCase;
import ru.evnovel.guestapp.usecase.place.PlaceLoyaltyUseCase;
import ru.evnovel.guestapp.usecase.place.PlaceRankUseCase;
import app.repository2.FullOrganizationRepository;

/**
 * Builds a PlaceLoyaltyUseCase from six dependencies through OrganizationModule2. It holds only
 * the module and the dependency sources, never a built result.
 */
public final class PlaceLoyaltyUseCaseFactory implements Provider<PlaceLoyaltyUseCase> {
    private final OrganizationModule2 module;

    private final Provider<PlaceCurrentRankUseCase> currentRankUseCaseProvider;

    private final Provider<PlaceRankUseCase> rankUseCaseProvider;

    private final Provider<MarketingCampaignsAndGiftsUseCase> campaignsUseCaseProvider;

    private final Provider<PlaceCouponUseCase> couponUseCaseProvider;

    private final Provider<PlaceAbonementUseCase> abonementUseCaseProvider;

    private final Provider<FullOrganizationRepository> serviceProvider;

    /**
     * The sources are stored as given and not read here, so nothing is resolved until get() runs.
     */
    public PlaceLoyaltyUseCaseFactory(
            OrganizationModule2 module,
            Provider<PlaceCurrentRankUseCase> pcruc,
            Provider<PlaceRankUseCase> pruc,
            Provider<MarketingCampaignsAndGiftsUseCase> mcaguc,
            Provider<PlaceCouponUseCase> pcuc,
            Provider<PlaceAbonementUseCase> pauc,
            Provider<FullOrganizationRepository> service
    ) {
        this.module = module;
        this.currentRankUseCaseProvider = pcruc;
        this.rankUseCaseProvider = pruc;
        this.campaignsUseCaseProvider = mcaguc;
        this.couponUseCaseProvider = pcuc;
        this.abonementUseCaseProvider = pauc;
        this.serviceProvider = service;
    }

    public static PlaceLoyaltyUseCaseFactory create(
            OrganizationModule2 module,
            Provider<PlaceCurrentRankUseCase> pcruc,
            Provider<PlaceRankUseCase> pruc,
            Provider<MarketingCampaignsAndGiftsUseCase> mcaguc,
            Provider<PlaceCouponUseCase> pcuc,
            Provider<PlaceAbonementUseCase> pauc,
            Provider<FullOrganizationRepository> service
    ) {
        return new PlaceLoyaltyUseCaseFactory(module, pcruc, pruc, mcaguc, pcuc, pauc, service);
    }

    /**
     * Static entry for callers that already hold the six resolved dependencies. The argument order
     * matches providePlaceLoyaltyUseCase.
     */
    public static PlaceLoyaltyUseCase provide(
            OrganizationModule2 module,
            PlaceCurrentRankUseCase pcruc,
            PlaceRankUseCase pruc,
            MarketingCampaignsAndGiftsUseCase mcaguc,
            PlaceCouponUseCase pcuc,
            PlaceAbonementUseCase pauc,
            FullOrganizationRepository service
    ) {
        return Preconditions.checkNotNullFromProvides(module.providePlaceLoyaltyUseCase(pcruc, pruc, mcaguc, pcuc, pauc, service));
    }


    /**
     * Every call fetches all six dependencies again, left to right, and asks the module for a new
     * result. Any reuse is up to the module.
     */
    @Override
    public PlaceLoyaltyUseCase get() {
        return provide(module, currentRankUseCaseProvider.get(), rankUseCaseProvider.get(), campaignsUseCaseProvider.get(), couponUseCaseProvider.get(), abonementUseCaseProvider.get(), serviceProvider.get());
    }
}
