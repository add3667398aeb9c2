/*
 * Dagger module providing the split-order repository and two distinct use cases that share the
 * simple name SplitOrderUseCase, one from package splitorder and one from app.splitorder. The
 * import aliases keep the two apart in source. Because Dagger keys bindings by type, both bindings
 * can live in one graph. Both use cases receive the single SplitOrderRepository binding supplied
 * by provideMainRepository.
 */
package app.di

import com.redmadrobot.plazius.model.analytics.CrashReporter
import com.redmadrobot.plazius.network.Api
import com.redmadrobot.plazius.network.ApiHolder
import dagger.Module
import dagger.Provides
import analytics.Analytics
import analytics.EventDurationTracker
import app.splitorder.SplitOrderUseCase
import splitorder.SplitOrderUseCase as SplitOrderUseCase2
import config.AppConfigManager
import app.auth.AuthHolder
import app.repository2.OrderPaymentRepository
import app.repository2.SplitOrderRepository
import app.repository2.UserProfileRepository
import app.order.SplitOrderRepository as SplitOrderRepositoryImpl
import resources.ResourceManager

@Module
class RepositoryModule {
    @Provides
    fun provideMainRepository(
        api: ApiHolder<Api>,
        authHolder: AuthHolder
    ): SplitOrderRepository {
        // The app.order class, aliased SplitOrderRepositoryImpl, is returned under the
        // app.repository2 interface, so injectors only ever see the interface.
        return SplitOrderRepositoryImpl(api, authHolder)
    }

    @Provides
    fun provideCheckoutUseCase(
        repository: SplitOrderRepository,
        orderRepository: OrderPaymentRepository,
        appConfigManager: AppConfigManager,
        profileRepository: UserProfileRepository,
        analytics: Analytics,
        resourceManager: ResourceManager,
        eventDurationTracker: EventDurationTracker,
        crashReporter: CrashReporter
    ): SplitOrderUseCase2 {
        // This is the splitorder variant; unlike the payment one, it also receives config,
        // profile, analytics and a second repository.
        return SplitOrderUseCase2(
            repository,
            orderRepository,
            appConfigManager,
            profileRepository,
            analytics,
            resourceManager,
            eventDurationTracker,
            crashReporter
        )
    }

    /**
     * Despite its name, this method supplies the app.splitorder SplitOrderUseCase with the
     * narrower set of repositories, resources, duration tracking and crash reporting.
     */
    @Provides
    fun providePaymentUseCase(
        repository: SplitOrderRepository,
        paymentRepository: OrderPaymentRepository,
        resourceManager: ResourceManager,
        eventDurationTracker: EventDurationTracker,
        crashReporter: CrashReporter
    ): SplitOrderUseCase {
        return SplitOrderUseCase(
            repository,
            paymentRepository,
            resourceManager,
            eventDurationTracker,
            crashReporter
        )
    }
}
