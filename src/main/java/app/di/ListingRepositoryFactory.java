package app.di;

import app.repository2.ReferrerRepository;
import analytics.Analytics;
import referral.CampaignInfoUseCase;
import javax.inject.Provider;
import dagger.internal.Preconditions;

/**
 * Supplies a CampaignInfoUseCase, which ReferrerModule builds from a ReferrerRepository and
 * Analytics.
 */
public final class ListingRepositoryFactory implements Provider<CampaignInfoUseCase> {
    private final ReferrerModule repositoryModule;
    private final Provider<ReferrerRepository> listingProvider;
    /**
     * storageProvider supplies the Analytics argument.
     */
    private final Provider<Analytics> storageProvider;

    public ListingRepositoryFactory(ReferrerModule repositoryModule, Provider<ReferrerRepository> listingProvider, Provider<Analytics> storageProvider) {
        this.repositoryModule = repositoryModule;
        this.listingProvider = listingProvider;
        this.storageProvider = storageProvider;
    }

    public static ListingRepositoryFactory create(ReferrerModule repositoryModule, Provider<ReferrerRepository> listingProvider, Provider<Analytics> storageProvider) {
        return new ListingRepositoryFactory(repositoryModule, listingProvider, storageProvider);
    }

    public static CampaignInfoUseCase provide(ReferrerModule repositoryModule, ReferrerRepository listing, Analytics analytics) {
        return Preconditions.checkNotNullFromProvides(repositoryModule.provideReferrerUseCase(listing, analytics));
    }

    /**
     * Both sources are read on every call, the repository first and then analytics.
     */
    @Override
    public CampaignInfoUseCase get() {
        return provide(repositoryModule, listingProvider.get(), storageProvider.get());
    }
}
