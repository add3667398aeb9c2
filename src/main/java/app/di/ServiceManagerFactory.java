package app.di;

import app.repository2.AdsAgreementStorage;
import app.repository2.InformationRepository;
import app.repository2.TokenRepository;
import app.repository2.UserProfileRepository;
import app.repository2.UserRepository;
import auth.AuthInteractor;
import analytics.Analytics;
import analytics.EventDurationTracker;
import jm.a_2;
import nk.e_2;

/**
 * Supplies an AuthInteractor, which AuthModule builds from seven dependencies.
 */
public final class ServiceManagerFactory implements a_2<AuthInteractor> {
    private final AuthModule appModule;
    private final a_2<UserRepository> accountProvider;
    /**
     * The field names do not follow the types: venueProvider gives the TokenRepository,
     * preferencesProvider the EventDurationTracker, authProvider the InformationRepository,
     * storageProvider the Analytics, tokenProvider the UserProfileRepository and sessionProvider
     * the AdsAgreementStorage.
     */
    private final a_2<TokenRepository> venueProvider;
    private final a_2<EventDurationTracker> preferencesProvider;
    private final a_2<InformationRepository> authProvider;
    private final a_2<Analytics> storageProvider;
    private final a_2<UserProfileRepository> tokenProvider;
    private final a_2<AdsAgreementStorage> sessionProvider;

    public ServiceManagerFactory(
            AuthModule appModule,
            a_2<UserRepository> accountProvider,
            a_2<TokenRepository> venueProvider,
            a_2<EventDurationTracker> preferencesProvider,
            a_2<InformationRepository> authProvider,
            a_2<Analytics> storageProvider,
            a_2<UserProfileRepository> tokenProvider,
            a_2<AdsAgreementStorage> sessionProvider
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
            a_2<UserRepository> accountProvider,
            a_2<TokenRepository> venueProvider,
            a_2<EventDurationTracker> preferencesProvider,
            a_2<InformationRepository> authProvider,
            a_2<Analytics> storageProvider,
            a_2<UserProfileRepository> tokenProvider,
            a_2<AdsAgreementStorage> sessionProvider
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
        return e_2.d(appModule.provideAuthInteractor(account, venue, preferences, auth, storage, token, session));
    }

    /**
     * All seven sources are read left to right on each call.
     */
    @Override
    public AuthInteractor get() {
        return provide(appModule, accountProvider.get(), venueProvider.get(), preferencesProvider.get(), authProvider.get(), storageProvider.get(), tokenProvider.get(), sessionProvider.get());
    }
}
