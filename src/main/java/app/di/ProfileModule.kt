/*
 * Binds the profile, currency and payment card repositories and the interactors built on them.
 * Only the profile repository is scoped, with @UserScope, so every interactor within one component
 * of that scope shares it; each other binding is rebuilt per injection. ProfileInteractor combines
 * the profile and payment method repositories with the promo code campaigns bound in
 * OrganizationModule2.
 */
package app.di

import app.auth.AuthHolder
import app.repository.CurrencyRepositoryImpl
import app.repository.ProfileRepositoryImpl
import app.repository2.UserProfileRepository
import com.redmadrobot.plazius.model.storage.PersistentStorage
import com.redmadrobot.plazius.network.Api
import com.redmadrobot.plazius.network.ApiHolder
import com.redmadrobot.plazius.network.UploadApi
import com.redmadrobot.plazius.network.UploadApiHolder
import dagger.Module
import dagger.Provides
import ru.evnovel.guestapp.di.scope.device.user.UserScope
import resources.ResourceManager
import ru.evnovel.guestapp.repository.CurrencyRepository
import analytics.Analytics
import app.profile.interactor.PaymentMethodsInteractor
import app.profile.interactor.ProfileAdsInteractor
import app.profile.interactor.ProfileInteractor
import app.repository.PaymentCardRepository
import app.repository2.AdsAgreementStorage
import app.repository2.PaymentMethodRepository
import ru.evnovel.guestapp.repository.promocode.PromocodeCampaignsRepository

/**
 * The signed-in user's profile (read, edited, avatar upload) and the currencies it is shown in.
 */
@Module
class ProfileModule {

    @Provides
    @UserScope
    fun provideProfileRepository(
        api: ApiHolder<Api>,
        uploadApi: UploadApiHolder<UploadApi>,
        storage: PersistentStorage,
        authHolder: AuthHolder,
        resourceManager: ResourceManager
    ): UserProfileRepository = ProfileRepositoryImpl(api, uploadApi, storage, authHolder, resourceManager)

    /**
     * Unscoped: each consumer, including PaymentResultModule's use case, gets its own
     * CurrencyRepositoryImpl.
     */
    @Provides
    fun provideCurrencyRepository(
        api: ApiHolder<Api>,
        resourceManager: ResourceManager
    ): CurrencyRepository = CurrencyRepositoryImpl(api, resourceManager)

    /**
     * PaymentCardRepository is unscoped, so PaymentMethodsInteractor and ProfileInteractor each
     * get their own instance over the same storage singleton.
     */
    @Provides
    fun providePaymentMethodRepository(
        api: ApiHolder<Api>,
        storage: PersistentStorage,
        resourceManager: ResourceManager,
        authHolder: AuthHolder
    ): PaymentMethodRepository = PaymentCardRepository(api, storage, resourceManager, authHolder)

    @Provides
    fun providePaymentMethodsInteractor(paymentMethodRepository: PaymentMethodRepository): PaymentMethodsInteractor =
        PaymentMethodsInteractor(paymentMethodRepository)

    /**
     * AdsAgreementStorage is not bound here; the interactor pairs it with the scoped profile
     * repository.
     */
    @Provides
    fun provideProfileAdsInteractor(
        profileRepository: UserProfileRepository,
        adsAgreementStorage: AdsAgreementStorage
    ): ProfileAdsInteractor = ProfileAdsInteractor(profileRepository, adsAgreementStorage)

    @Provides
    fun provideProfileInteractor(
        profileRepository: UserProfileRepository,
        resourceManager: ResourceManager,
        paymentMethodRepository: PaymentMethodRepository,
        promocodeCampaignsRepository: PromocodeCampaignsRepository,
        analytics: Analytics
    ): ProfileInteractor =
        ProfileInteractor(profileRepository, resourceManager, paymentMethodRepository, promocodeCampaignsRepository, analytics)
}
