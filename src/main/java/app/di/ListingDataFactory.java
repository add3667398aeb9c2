package app.di;

import app.repository2.ReferrerRepository;
import analytics.Analytics;
import referral.ReferralInteractor;
import jm.a_2;
import nk.e_2;

/**
 * Supplies a ReferralInteractor, which ReferrerModule builds from a ReferrerRepository and
 * Analytics.
 */
public final class ListingDataFactory implements a_2<ReferralInteractor> {
    private final ReferrerModule repositoryModule;
    private final a_2<ReferrerRepository> listingProvider;
    /**
     * storageProvider supplies the Analytics argument.
     */
    private final a_2<Analytics> storageProvider;

    public ListingDataFactory(ReferrerModule repositoryModule, a_2<ReferrerRepository> listingProvider, a_2<Analytics> storageProvider) {
        this.repositoryModule = repositoryModule;
        this.listingProvider = listingProvider;
        this.storageProvider = storageProvider;
    }

    public static ListingDataFactory create(ReferrerModule repositoryModule, a_2<ReferrerRepository> listingProvider, a_2<Analytics> storageProvider) {
        return new ListingDataFactory(repositoryModule, listingProvider, storageProvider);
    }

    public static ReferralInteractor provide(ReferrerModule repositoryModule, ReferrerRepository referrerRepository, Analytics analytics) {
        return e_2.d(repositoryModule.provideReferralInteractor(referrerRepository, analytics));
    }

    /**
     * Both sources are read anew on each call, the repository first.
     */
    @Override
    public ReferralInteractor get() {
        return provide(repositoryModule, listingProvider.get(), storageProvider.get());
    }
}
