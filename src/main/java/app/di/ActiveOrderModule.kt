/*
 * Dagger module that builds InputTalvoVioUseCase from the order payment repository, resources,
 * analytics, duration tracking and crash reporting. Every dependency comes from the graph, and the
 * provider is unscoped, so a new use case is made on each request.
 */
package app.di

import dagger.Module
import dagger.Provides
import app.talvovio.InputTalvoVioUseCase
import app.repository2.OrderPaymentRepository
import analytics.Analytics
import analytics.EventDurationTracker
import com.redmadrobot.plazius.model.analytics.CrashReporter
import resources.ResourceManager

@Module
class ActiveOrderModule {
    @Provides
    fun provideActiveOrderUseCase(orderRepository: OrderPaymentRepository,
                                  resourceManager: ResourceManager,
        analytics: Analytics, eventDurationTracker: EventDurationTracker,
        crashReporter: CrashReporter
    ): InputTalvoVioUseCase {
        return InputTalvoVioUseCase(
            orderRepository, resourceManager,
            analytics, eventDurationTracker, crashReporter
        )
    }
}
