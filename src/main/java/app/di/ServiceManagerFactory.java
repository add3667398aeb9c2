package app.di;

import app.repository2.AdsAgreementStorage;
import app.repository2.InformationRepository;
import app.repository2.TokenRepository;
import app.repository2.UserProfileRepository;
import app.repository2.UserRepository;
import auth.AuthInteractor;
import analytics.Analytics;
import analytics.EventDurationTracker;
import javax.inject.Provider;
import dagger.internal.Preconditions;

/**
 * Supplies an AuthInteractor, which AuthModule builds from seven dependencies.
 */
public final class ServiceManagerFactory implements Provider<AuthInteractor> {
    private final AuthModule appModule;
    private final Provider<UserRepository> accountProvider;
    /**
     * The field names do not follow the types: venueProvider gives the TokenRepository,
     * preferencesProvider the EventDurationTracker, authProvider the InformationRepository,
     * storageProvider the Analytics, tokenProvider the UserProfileRepository and sessionProvider
     * the AdsAgreementStorage.
     */
    private final Provider<TokenRepository> venueProvider;
    private final Provider<EventDurationTracker> preferencesProvider;
    private final Provider<InformationRepository> authProvider;
    private final Provider<Analytics> storageProvider;
    private final Provider<UserProfileRepository> tokenProvider;
    private final Provider<AdsAgreementStorage> sessionProvider;

    public ServiceManagerFactory(
            AuthModule appModule,
            Provider<UserRepository> accountProvider,
            Provider<TokenRepository> venueProvider,
            Provider<EventDurationTracker> preferencesProvider,
            Provider<InformationRepository> authProvider,
            Provider<Analytics> storageProvider,
            Provider<UserProfileRepository> tokenProvider,
            Provider<AdsAgreementStorage> sessionProvider
    ) {
        this.appModule = appModule;
        this.accountProvider = accountProvider;
        this.venueProvider = venueProvider;
        this.preferencesProvider = preferencesProvider;
        this.authProvider = authProvider;
        this.storageProvider = storageProvider;
        this.tokenProvider = tokenProvider;
        this.sessionProvider = sessionProvider;
    }

    public static ServiceManagerFactory create(
            AuthModule appModule,
            Provider<UserRepository> accountProvider,
            Provider<TokenRepository> venueProvider,
            Provider<EventDurationTracker> preferencesProvider,
            Provider<InformationRepository> authProvider,
            Provider<Analytics> storageProvider,
            Provider<UserProfileRepository> tokenProvider,
            Provider<AdsAgreementStorage> sessionProvider
    ) {
        return new ServiceManagerFactory(appModule, accountProvider, venueProvider, preferencesProvider, authProvider, storageProvider, tokenProvider, sessionProvider);
    }

    /**
     * The seven arguments go to provideAuthInteractor in exactly this order.
     */
    public static AuthInteractor provide(
            AuthModule appModule,
            UserRepository account,
            TokenRepository venue,
            EventDurationTracker preferences,
            InformationRepository auth,
            Analytics storage,
            UserProfileRepository token,
            AdsAgreementStorage session) {
        return Preconditions.checkNotNullFromProvides(appModule.provideAuthInteractor(account, venue, preferences, auth, storage, token, session));
    }

    /**
     * All seven sources are read left to right on each call.
     */
    @Override
    public AuthInteractor get() {
        return provide(appModule, accountProvider.get(), venueProvider.get(), preferencesProvider.get(), authProvider.get(), storageProvider.get(), tokenProvider.get(), sessionProvider.get());
    }
}
