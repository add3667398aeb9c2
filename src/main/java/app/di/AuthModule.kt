/*
 * Dagger bindings for the sign-in flow: repositories for the user, reCAPTCHA tokens, country codes
 * and ads-agreement answers, plus the use cases and the AuthInteractor built on them. The Context
 * given to the constructor is the module's only state, and only the country-code data manager and
 * the reCAPTCHA provider read it. Because the module takes a constructor argument, Dagger cannot
 * create it, so it must be handed to the component builder. Each interface binding maps to one
 * implementation. The interactor uses the UserRepository, TokenRepository and AdsAgreementStorage
 * bound in this same module.
 */
package app.di

import dagger.Module
import dagger.Provides
import android.content.Context
import app.repository.AuthRepositoryImpl
import app.repository.CountryCodeRepository
import app.repository.RecaptchaTokenProvider
import app.repository2.AdsAgreementStorage
import app.repository2.CountryRepository
import app.repository2.InformationRepository
import app.repository2.TokenRepository
import app.repository2.UserProfileRepository
import app.repository2.UserRepository
import auth.AuthInteractor
import auth.AuthValidationStore
import auth.CountryCodesUseCase
import analytics.Analytics
import analytics.EventDurationTracker
import com.redmadrobot.evnovel.model.app.CountryCodesDataManager
import com.redmadrobot.plazius.model.storage.PersistentStorage
import com.redmadrobot.plazius.network.Api
import com.redmadrobot.plazius.network.ApiHolder
import com.redmadrobot.plazius.network.GsonFactory
import app.auth.AuthHolder
import ru.evnovel.guestapp.auth.EnterNameUseCase
import ru.evnovel.guestapp.usecase.auth.AuthValidationUseCase
import resources.ResourceManager
import app.repository.AdsAgreementStorage as AdsAgreementDataStorage

@Module
class AuthModule(private val context: Context) {
    @Provides
    fun provideAuthRepository(
        api: ApiHolder<Api>, persistentStorage: PersistentStorage,
        analytics: Analytics, authHolder: AuthHolder
    ): UserRepository {
        return AuthRepositoryImpl(api, persistentStorage, analytics, authHolder)
    }

    /**
     * This provider is unscoped, so each injection site gets a fresh AuthValidationStore and no
     * state is shared between consumers through this binding.
     */
    @Provides
    fun provideAuthState(): AuthValidationStore {
        return AuthValidationStore()
    }

    @Provides
    fun provideAuthValidationUseCase(
        infoRepository: InformationRepository
    ): AuthValidationUseCase {
        return AuthValidationUseCase(infoRepository)
    }

    @Provides
    fun provideAuthInteractor(
        authRepository: UserRepository,
        reCaptchaRepository: TokenRepository,
        eventDurationTracker: EventDurationTracker,
        infoRepository: InformationRepository,
        analytics: Analytics,
        profileRepository: UserProfileRepository,
        evnovelAdsAgreementRepository: AdsAgreementStorage
    ): AuthInteractor {
        return AuthInteractor(
            authRepository, reCaptchaRepository, eventDurationTracker,
            infoRepository, analytics, profileRepository, evnovelAdsAgreementRepository
        )
    }

    @Provides
    fun provideCountryCodesDataManager(gsonFactory: GsonFactory): CountryCodesDataManager {
        // The country table is parsed with the propertiesGson instance from GsonFactory rather
        // than a default Gson.
        return CountryCodesDataManager(context, gsonFactory.propertiesGson)
    }

    @Provides
    fun provideCountryCodesRepository(countryCodesStorage: CountryCodesDataManager):
            CountryRepository {
        return CountryCodeRepository(countryCodesStorage)
    }

    @Provides
    fun provideCountryCodesUseCase(countryCodesRepository: CountryRepository): CountryCodesUseCase {
        return CountryCodesUseCase(countryCodesRepository)
    }

    @Provides
    fun provideEnterNameUseCase(profileRepository: UserProfileRepository): EnterNameUseCase {
        return EnterNameUseCase(profileRepository)
    }

    @Provides
    fun provideReCaptchaRepository(resourceManager: ResourceManager): TokenRepository {
        // RecaptchaTokenProvider is the TokenRepository, so the interactor's reCaptchaRepository
        // parameter resolves to this object.
        return RecaptchaTokenProvider(context, resourceManager)
    }

    /**
     * The guest's answers to the ads agreement, kept per phone in the secure storage.
     */
    @Provides
    fun provideAdsAgreementStorage(persistentStorage: PersistentStorage): AdsAgreementStorage =
        AdsAgreementDataStorage(persistentStorage)
}
