/*
 * Dagger module with no state that builds the start-flow use cases. OnboardingUseCase is the
 * shared piece: SignAgreementsUseCase and DeepLinkUseCase both request it from here. No provider
 * is scoped, so each request builds new instances down the chain. DeepLinkUseCase draws together
 * payments, push refresh, several repositories, storage, auth, resources, analytics and crash
 * reporting.
 */
package ru.evnovel.guestapp.di.module.device.user

import analytics.Analytics
import app.auth.AuthHolder
import app.repository2.FullOrganizationRepository
import app.repository2.InformationRepository
import app.repository2.MarketingCampaignRepository
import app.repository2.OrganizationWalletRepository
import com.redmadrobot.plazius.model.analytics.CrashReporter
import com.redmadrobot.plazius.model.storage.PersistentStorage
import config.AppConfigManager
import dagger.Module
import dagger.Provides
import push.RefreshPushUseCase
import resources.ResourceManager
import ru.evnovel.guestapp.repository.LocationRepository
import ru.evnovel.guestapp.repository.favorites.FavoritePlacesRepository
import ru.evnovel.guestapp.usecase.onboarding.OnboardingUseCase
import ru.evnovel.guestapp.usecase.start.SignAgreementsUseCase
import ru.evnovel.guestapp.usecase.user.deep_link.DeepLinkUseCase
import ru.evnovel.guestapp.usecase.user.start.StartUseCase
import app.repository2.UserRepository
import app.checkout.OrderPaymentUseCase

/**
 * Use cases of the start flow shared by the screens under the deep link component: the start
 * decision tree, onboarding, agreements and the cache migration at start.
 */
@Module
class DeepLinkModule {

    /**
     * Built from persistent storage and the app config manager. The result feeds the agreements
     * and deep link use cases below, as well as any direct injection.
     */
    @Provides
    fun provideOnboardingUseCase(
        persistentStorage: PersistentStorage,
        appConfigManager: AppConfigManager
    ): OnboardingUseCase = OnboardingUseCase(persistentStorage, appConfigManager)

    /**
     * Needs the onboarding use case from this module and the information repository from the
     * graph.
     */
    @Provides
    fun provideSignAgreementsUseCase(
        onboardingUseCase: OnboardingUseCase,
        infoRepository: InformationRepository
    ): SignAgreementsUseCase = SignAgreementsUseCase(onboardingUseCase, infoRepository)

    /**
     * Combines storage, the information repository, the user repository and crash reporting.
     * Unlike the other two start-flow use cases, it takes no onboarding use case.
     */
    @Provides
    fun provideStartUseCase(
        persistentStorage: PersistentStorage,
        infoRepository: InformationRepository,
        authRepository: UserRepository,
        crashReporter: CrashReporter
    ): StartUseCase = StartUseCase(persistentStorage, infoRepository, authRepository, crashReporter)

    /**
     * Arguments are passed by position in the same order as the parameters, and all fourteen have
     * different types. When adding one, keep both lists in the order of DeepLinkUseCase's
     * constructor.
     */
    @Provides
    fun provideDeepLinkUseCase(
        orderPaymentUseCase: OrderPaymentUseCase,
        refreshPushUseCase: RefreshPushUseCase,
        onboardingUseCase: OnboardingUseCase,
        campaignsRepository: MarketingCampaignRepository,
        organizationRepository: FullOrganizationRepository,
        organizationLintRepository: OrganizationWalletRepository,
        infoRepository: InformationRepository,
        favoritePlacesRepository: FavoritePlacesRepository,
        locationRepository: LocationRepository,
        persistentStorage: PersistentStorage,
        authHolder: AuthHolder,
        resourceManager: ResourceManager,
        analytics: Analytics,
        crashReporter: CrashReporter
    ): DeepLinkUseCase = DeepLinkUseCase(
        orderPaymentUseCase,
        refreshPushUseCase,
        onboardingUseCase,
        campaignsRepository,
        organizationRepository,
        organizationLintRepository,
        infoRepository,
        favoritePlacesRepository,
        locationRepository,
        persistentStorage,
        authHolder,
        resourceManager,
        analytics,
        crashReporter
    )
}
