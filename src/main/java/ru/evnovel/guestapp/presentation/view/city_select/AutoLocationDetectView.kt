/*
 * Declares the commands of the automatic location step: the two screen states, and one-off
 * requests for permission, settings, dialogs and leaving to the manual choice. The state commands
 * are separate methods, so both can sit in the queue at once. They replay in the order of their
 * latest calls.
 */
package ru.evnovel.guestapp.presentation.view.city_select

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.google.android.gms.common.api.ApiException
import com.redmadrobot.plazius.model.app.ExternalAction
import com.redmadrobot.plazius.model.ui_data.map.MapSettingsMode
import ru.evnovel.guestapp.dto.LocationState

/**
 * Moxy view interface whose commands `AutoLocationDetectView$$State` keeps and replays; each command is kept by
 * the strategy named on it.
 */
interface AutoLocationDetectView : MvpView {

    /**
     * With AddToEndSingleStrategy, loading, then error, then loading leaves the queue as error,
     * loading, so a re-created view ends on the loading state.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showLoadingState()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showErrorState()

    /**
     * The external action may be null and is passed on as given.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun switchToChooseLocationScreen(externalAction: ExternalAction?)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showLocationDialog(locationState: LocationState)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun requestLocationPermission()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showSettingsScreen(mode: MapSettingsMode)

    /**
     * Runs once, so the resolution of a given ApiException is started only for the view that
     * receives it, never again on re-creation.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun resolveApiException(apiException: ApiException)
}
