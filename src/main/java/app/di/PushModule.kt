/*
 * Dagger module for the push pipeline. providePushRepository builds PushRepositoryImpl from the
 * API holder, Gson factory, persistent storage and AuthHolder. Both push use cases take that
 * repository together with a PushSender. No method carries a scope annotation, so Dagger calls
 * each one again for every injection.
 */
package app.di

import com.redmadrobot.plazius.model.analytics.CrashReporter
import com.redmadrobot.plazius.model.storage.PersistentStorage
import com.redmadrobot.plazius.network.Api
import com.redmadrobot.plazius.network.ApiHolder
import com.redmadrobot.plazius.network.GsonFactory
import dagger.Module
import dagger.Provides
import analytics.Analytics
import app.repository.PushRepositoryImpl
import push.ProcessPushUseCase
import push.RefreshPushUseCase
import app.auth.AuthHolder
import ru.evnovel.guestapp.repository.notification.PushRepository
import common.PushSender

@Module
class PushModule {
    /**
     * Dagger binds by return type, so despite its name this method supplies ProcessPushUseCase.
     */
    @Provides
    fun provideNotifier(
        pushRepository: PushRepository,
        pushNotificationManager: PushSender,
        analytics: Analytics,
        crashReporter: CrashReporter
    ): ProcessPushUseCase =
        ProcessPushUseCase(pushRepository, pushNotificationManager, analytics, crashReporter)

    @Provides
    fun providePushRepository(
        api: ApiHolder<Api>,
        gsonFactory: GsonFactory,
        storage: PersistentStorage,
        authHolder: AuthHolder
    ): PushRepository = PushRepositoryImpl(api, gsonFactory, storage, authHolder)

    /**
     * Despite its name, this method supplies RefreshPushUseCase, which also gets the AuthHolder.
     */
    @Provides
    fun provideNotificationSettings(
        pushRepository: PushRepository,
        authHolder: AuthHolder,
        pushNotificationManager: PushSender
    ): RefreshPushUseCase =
        RefreshPushUseCase(pushRepository, authHolder, pushNotificationManager)
}
