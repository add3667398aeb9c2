package app.di;

import app.repository2.ReferrerRepository;
import analytics.Analytics;
import referral.CampaignInfoUseCase;
import jm.a_2;
import nk.e_2;

/**
 * Supplies a CampaignInfoUseCase, which ReferrerModule builds from a ReferrerRepository and
 * Analytics.
 */
public final class ListingRepositoryFactory implements a_2<CampaignInfoUseCase> {
    private final ReferrerModule repositoryModule;
    private final a_2<ReferrerRepository> listingProvider;
    /**
     * storageProvider supplies the Analytics argument.
     */
    private final a_2<Analytics> storageProvider;

    public ListingRepositoryFactory(ReferrerModule repositoryModule, a_2<ReferrerRepository> listingProvider, a_2<Analytics> storageProvider) {
        this.repositoryModule = repositoryModule;
        this.listingProvider = listingProvider;
        this.storageProvider = storageProvider;
    }

    public static ListingRepositoryFactory create(ReferrerModule repositoryModule, a_2<ReferrerRepository> listingProvider, a_2<Analytics> storageProvider) {
        return new ListingRepositoryFactory(repositoryModule, listingProvider, storageProvider);
    }

    public static CampaignInfoUseCase provide(ReferrerModule repositoryModule, ReferrerRepository listing, Analytics analytics) {
        return e_2.d(repositoryModule.provideReferrerUseCase(listing, analytics));
    }

    /**
     * Both sources are read on every call, the repository first and then analytics.
     */
    @Override
    public CampaignInfoUseCase get() {
        return provide(repositoryModule, listingProvider.get(), storageProvider.get());
    }
}
