/*
 * Builds the launcher screen's presenter. Dagger supplies the router, the use cases, and the
 * resource, permission, storage, analytics and config dependencies, while the module adds the
 * externalAction of the StartData given to its constructor. Because the module takes a constructor
 * argument, Dagger cannot create it, so the module instance has to be passed to StartComponent's
 * builder before build.
 */
package ru.evnovel.guestapp.di.component.app.device.user.order.deep_link.start_activity.module

import analytics.Analytics
import app.visits.PreFetchMapInfoUseCase
import app.places.load.LocationUseCase
import com.redmadrobot.evnovel.model.app.StartData
import com.redmadrobot.plazius.model.storage.PersistentStorage
import config.AppConfigManager
import dagger.Module
import dagger.Provides
import permissions.PermissionsManager
import resources.ResourceManager
import ru.evnovel.guestapp.di.scope.device.user.order.StartScope
import ru.evnovel.guestapp.presentation.router.start.StartRouter
import ru.evnovel.guestapp.ui.features.start.StartPresenter
import ru.evnovel.guestapp.usecase.user.deep_link.DeepLinkUseCase
import ru.evnovel.guestapp.usecase.user.start.StartUseCase

/**
 * Holds the StartData the launcher was opened with; its external action (push, NFC tag, deep
 * link) goes to the presenter.
 */
@Module
class StartModule(private val startData: StartData) {

    /**
     * Scoped to StartScope, so one presenter is built per StartComponent and reused by every
     * injection from it. Named arguments tie each value to its constructor parameter whatever
     * their order.
     */
    @Provides
    @StartScope
    fun provideStartPresenter(
        router: StartRouter,
        deepLinkUseCase: DeepLinkUseCase,
        preFetchUseCase: PreFetchMapInfoUseCase,
        locationUseCase: LocationUseCase,
        startUseCase: StartUseCase,
        resourceManager: ResourceManager,
        permissionsManager: PermissionsManager,
        persistentStorage: PersistentStorage,
        analytics: Analytics,
        appConfigManager: AppConfigManager
    ): StartPresenter = StartPresenter(
        router = router,
        externalAction = startData.externalAction,
        deepLinkUseCase = deepLinkUseCase,
        preFetchUseCase = preFetchUseCase,
        locationUseCase = locationUseCase,
        startUseCase = startUseCase,
        resourceManager = resourceManager,
        permissionsManager = permissionsManager,
        persistentStorage = persistentStorage,
        analytics = analytics,
        appConfigManager = appConfigManager
    )
}
