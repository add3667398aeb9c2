/*
 * Decides the startup path once, in init, and ends it with a navigation call on the router. init
 * records the analytics user id and the permission state, starts loading the location and updates
 * the stored version code. It then branches: a deprecated app goes to its own screen, and a first
 * launch or update on a non-X build runs migration and then navigation. An X build whose old cache
 * is not yet cleared runs migration and then agreements. Otherwise X builds load agreements and
 * other builds navigate. Navigation asks the deep link use case for actions, each of which either
 * routes or shows the retry dialog.
 */
package ru.evnovel.guestapp.ui.features.start

import base.BasePresenter
import app.ids.BuildConfig
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.app.ExternalAction
import com.redmadrobot.plazius.model.storage.PersistentStorage
import config.AppConfigManager
import app.component.AppComponentHolder
import app.places.load.LocationUseCase
import logging.Logger
import permissions.PermissionsManager
import app.visits.PreFetchMapInfoUseCase
import resources.ResourceManager
import ru.evnovel.guestapp.di.scope.device.user.order.StartScope
import ru.evnovel.guestapp.presentation.router.start.StartRouter
import ru.evnovel.guestapp.usecase.user.deep_link.DeepLinkAction
import ru.evnovel.guestapp.usecase.user.deep_link.DeepLinkUseCase
import ru.evnovel.guestapp.usecase.user.deep_link.ErrorWithRetryAction
import ru.evnovel.guestapp.usecase.user.deep_link.NavigationAction
import ru.evnovel.guestapp.usecase.user.start.StartUseCase
import app.rx.ioToMainCompletable
import app.rx.subscribeObservableReport
import startview.StartView
import analytics.Analytics
import com.arellomobile.mvp.InjectViewState

@StartScope
@InjectViewState
class StartPresenter(
    private val router: StartRouter,
    private var externalAction: ExternalAction?,
    private val deepLinkUseCase: DeepLinkUseCase,
    private val preFetchUseCase: PreFetchMapInfoUseCase,
    private val locationUseCase: LocationUseCase,
    private val startUseCase: StartUseCase,
    private val resourceManager: ResourceManager,
    private val permissionsManager: PermissionsManager,
    private val persistentStorage: PersistentStorage,
    private val analytics: Analytics,
    private val appConfigManager: AppConfigManager
) : BasePresenter<StartView>() {

    companion object {
        const val TAG = "StartPresenter"
    }

    init {
        setAnalyticsUserId()
        //при каждом запуске отправляем информацию о включенных уведомлениях и геолокации

        sendUserPermissionsEvent()
        locationUseCase.load()
        // Must be read here, once: determineFirstAppLaunch overwrites the stored code, so a later
        // check in the same run returns false.
        val firstAppLaunch = determineFirstAppLaunch()
        // For a non-X build with stored code 596, firstAppLaunch is true and migration runs. An X
        // build never takes that branch, even on a first launch.
        if (appConfigManager.isAppDeprecated()) showAppDeprecatedScreen() else if (firstAppLaunch && !BuildConfig.X_BUILD) clearMapIconCacheOnUpdate() else {
            if (BuildConfig.X_BUILD && !persistentStorage.storage().isOldEvnovelCacheCleared()) clearOldEvnovelData() else {
                if (BuildConfig.X_BUILD) loadAgreements() else performStartNavigation()

            }
        }
    }

    /**
     * Runs the migration, and both completion and error continue to navigation, so a failed
     * migration never blocks the start.
     */
    private fun clearMapIconCacheOnUpdate() {
        safeSubscribe {
            startUseCase.tryToMigrateFromEvnovel().ioToMainCompletable().subscribe(
                ::performStartNavigation
            ) {
                performStartNavigation()
            }
        }
    }

    /**
     * The cleared flag is set only on success. The error path still loads agreements, and
     * migration is tried again on the next launch.
     */
    private fun clearOldEvnovelData() {
        safeSubscribe {
            startUseCase.tryToMigrateFromEvnovel().ioToMainCompletable().subscribe({
                persistentStorage.storage().setOldEvnovelCacheCleared()
                loadAgreements()
            }, { loadAgreements() })
        }
    }

    /**
     * Reads before writing; swapping the two calls would make every launch look like a repeat
     * launch.
     */
    private fun determineFirstAppLaunch(): Boolean {
        val firstLaunchOrUpdate = isFirstLaunchOrUpdate()
        // 597 is the current app version code
        persistentStorage.storage().setCurrentAppVersionCode(597)
        return firstLaunchOrUpdate
    }

    /**
     * Only these two action types have an effect; any other DeepLinkAction is ignored.
     */
    private fun handleDeepLinkAction(action: DeepLinkAction) {
        when (action) {
            is NavigationAction -> navigate(action)
            is ErrorWithRetryAction -> viewState.showErrorWithRetry(action.error)
        }
    }

    private fun isFirstLaunchOrUpdate(): Boolean {
        val storedAppVersionCode = persistentStorage.storage().getStoredAppVersionCode()
        // A null stored code gives true, 596 gives true, and 597 or higher gives false.
        return storedAppVersionCode == null || 597 > storedAppVersionCode
    }

    private fun loadAgreements() {
        safeSubscribe {
            startUseCase.loadInformationUrls().ioToMainCompletable().subscribe(
                { performStartNavigation() },
                {
                    Logger.tag(TAG).error(it)
                    // The dialog's retry button leads back through onRetryClicked, which reloads
                    // agreements on X builds.
                    viewState.showErrorWithRetry("Не удалось получить данные")
                }
            )
        }
    }

    /**
     * Every action the observable emits is passed to handleDeepLinkAction, so one start can route
     * or show an error more than once.
     */
    private fun performDeepLink() {
        safeSubscribe {
            deepLinkUseCase.performStartNavigation(
                BuildConfig.X_BUILD,
                externalAction
            ).subscribeObservableReport {
                handleDeepLinkAction(it)
            }
        }
    }

    private fun performStartNavigation() {
        // The map prefetch runs only on non-X builds and is started before the deep link request.
        if (!BuildConfig.X_BUILD) preFetchUseCase.preFetchMapInfo()
        performDeepLink()
    }

    private fun retryStartNavigation() {
        safeSubscribe {
            // Reuses the external action the presenter was built with from StartData.
            deepLinkUseCase.retryStartNavigation(externalAction!!).subscribeObservableReport {
                handleDeepLinkAction(it)
            }
        }
    }


    private fun sendUserPermissionsEvent() =
        analytics.track(
            Events.notificationSettings(
                permissionsManager.isNotificationPermissionGranted(),
                permissionsManager.isLocationEnabled()
            )
        )

    private fun setAnalyticsUserId() = analytics.setUserId(startUseCase.getUserId())


    private fun showAppDeprecatedScreen() =
        navigate(NavigationAction.SwitchToAppDeprecatedScreenAction)


    override fun checkProcessRestored() {
        BasePresenter.markRestored(false)
    }

    fun navigate(action: NavigationAction) = router.navigate(action)


    fun onChangeLaunchState(isRelaunch: Boolean) {
        if (isRelaunch) analytics.logAppLaunchType(Events.AppLaunchType.RESTART) else analytics.logAppLaunchType(
            Events.AppLaunchType.START
        )
    }

    /**
     * Stops the location use case started in init and releases the start component that
     * StartActivity obtained through getStart.
     */
    override fun onDestroy() {
        super.onDestroy()
        locationUseCase.onDestroy()
        AppComponentHolder.instance.clearStart()
    }

    /**
     * Dismisses the error dialog before retrying. X builds repeat the agreements load; other
     * builds retry only the deep link navigation, without the map prefetch.
     */
    fun onRetryClicked() {
        with(viewState) {
            showContent()
        }
        if (BuildConfig.X_BUILD) loadAgreements() else retryStartNavigation()
    }


}
