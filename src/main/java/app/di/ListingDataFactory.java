package app.di;

import app.repository2.ReferrerRepository;
import analytics.Analytics;
import referral.ReferralInteractor;
import javax.inject.Provider;
import dagger.internal.Preconditions;

/**
 * Supplies a ReferralInteractor, which ReferrerModule builds from a ReferrerRepository and
 * Analytics.
 */
public final class ListingDataFactory implements Provider<ReferralInteractor> {
    private final ReferrerModule repositoryModule;
    private final Provider<ReferrerRepository> listingProvider;
    /**
     * storageProvider supplies the Analytics argument.
     */
    private final Provider<Analytics> storageProvider;

    public ListingDataFactory(ReferrerModule repositoryModule, Provider<ReferrerRepository> listingProvider, Provider<Analytics> storageProvider) {
        this.repositoryModule = repositoryModule;
        this.listingProvider = listingProvider;
        this.storageProvider = storageProvider;
    }

    public static ListingDataFactory create(ReferrerModule repositoryModule, Provider<ReferrerRepository> listingProvider, Provider<Analytics> storageProvider) {
        return new ListingDataFactory(repositoryModule, listingProvider, storageProvider);
    }

    public static ReferralInteractor provide(ReferrerModule repositoryModule, ReferrerRepository referrerRepository, Analytics analytics) {
        return Preconditions.checkNotNullFromProvides(repositoryModule.provideReferralInteractor(referrerRepository, analytics));
    }

    /**
     * Both sources are read anew on each call, the repository first.
     */
    @Override
    public ReferralInteractor get() {
        return provide(repositoryModule, listingProvider.get(), storageProvider.get());
    }
}
