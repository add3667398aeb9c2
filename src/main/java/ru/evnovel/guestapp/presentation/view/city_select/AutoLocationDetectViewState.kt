/*
 * Records each call made on AutoLocationDetectView as a command object, hands it to the Moxy
 * command queue and forwards it to every attached view, so that a view attaching later is replayed
 * the calls it missed. Each public override creates its matching inner command class. The
 * command's strategy decides, in beforeApply and afterApply, whether the command stays queued. The
 * loading and error states are kept as the latest state of their kind. The navigation, dialog,
 * permission, settings and exception-resolution commands are meant to reach a view once.
 */
package ru.evnovel.guestapp.presentation.view.city_select

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.google.android.gms.common.api.ApiException
import com.redmadrobot.plazius.model.app.ExternalAction
import com.redmadrobot.plazius.model.ui_data.map.MapSettingsMode

import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy

import ru.evnovel.guestapp.dto.LocationState

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy

/**
 * Every override below follows one order: build the command, pass it to mViewCommands.beforeApply, return
 * early if no view is attached, call each attached view, then pass the same command instance to
 * mViewCommands.afterApply.
 */
class `AutoLocationDetectView$$State` : MvpViewState<AutoLocationDetectView>(), AutoLocationDetectView {

    /**
     * Under AddToEndSingleStrategy, beforeApply drops any earlier queued ShowLoadingStateCommand
     * before appending this one, so repeated calls leave one entry rather than one per call.
     */
    override fun showLoadingState() {
        val command = ShowLoadingStateCommand()
        mViewCommands.beforeApply(command)

        // Returning here skips afterApply, so the command stays in the queue. With no view
        // attached the call is deferred rather than lost, and it is applied when a view attaches.
        if (hasNotView()) return

        mViews.forEach {
            it.showLoadingState()
        }

        // AddToEndSingleStrategy does nothing in afterApply, so this entry stays queued and is
        // replayed to any view attached later.
        mViewCommands.afterApply(command)
    }

    /**
     * Loading and error are separate command classes, so queuing one does not remove the other.
     * For example, showLoadingState followed by showErrorState leaves both queued, and a newly
     * attached view receives loading and then error, ending on the error state.
     */
    override fun showErrorState() {
        val command = ShowErrorStateCommand()
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach {
            it.showErrorState()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * externalAction may be null. It is stored in the command as passed and reaches each view
     * unchanged, both now and on a deferred delivery.
     */
    override fun switchToChooseLocationScreen(externalAction: ExternalAction?) {
        val command = SwitchToChooseLocationScreenCommand(externalAction)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach {
            it.switchToChooseLocationScreen(externalAction)
        }

        // For OneExecutionStateStrategy commands, afterApply removes the command from the queue,
        // so a view attached later does not open the choose-location screen again. This line is
        // reached only after the attached views have received the call.
        mViewCommands.afterApply(command)
    }

    override fun showLocationDialog(locationState: LocationState) {
        val command = ShowLocationDialogCommand(locationState)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach {
            it.showLocationDialog(locationState)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * OneExecutionStateStrategy does not remove earlier entries of the same class. If this is
     * called twice while no view is attached, both commands stay queued and an attaching view gets
     * two permission requests in a row.
     */
    override fun requestLocationPermission() {
        val command = RequestLocationPermissionCommand()
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach {
            it.requestLocationPermission()
        }

        mViewCommands.afterApply(command)
    }

    override fun showSettingsScreen(mode: MapSettingsMode) {
        val command = ShowSettingsScreenCommand(mode)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach {
            it.showSettingsScreen(mode)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The ApiException is held inside the queued command until it is delivered, so a view that
     * attaches after this call can still resolve it.
     */
    override fun resolveApiException(apiException: ApiException) {
        val command = ResolveApiExceptionCommand(apiException)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach {
            it.resolveApiException(apiException)
        }

        mViewCommands.afterApply(command)
    }

    inner class ShowLoadingStateCommand internal constructor() :
        ViewCommand<AutoLocationDetectView>("showLoadingState", AddToEndSingleStrategy::class.java) {

        override fun apply(view: AutoLocationDetectView) {
            view.showLoadingState()
        }
    }

    inner class ShowErrorStateCommand internal constructor() :
        ViewCommand<AutoLocationDetectView>("showErrorState", AddToEndSingleStrategy::class.java) {

        override fun apply(view: AutoLocationDetectView) {
            view.showErrorState()
        }
    }

    /**
     * The loading and error commands use AddToEndSingleStrategy, while this and the remaining commands
     * use OneExecutionStateStrategy.
     */
    inner class SwitchToChooseLocationScreenCommand internal constructor(@JvmField val externalAction: ExternalAction?) :
        ViewCommand<AutoLocationDetectView>("switchToChooseLocationScreen", OneExecutionStateStrategy::class.java) {

        override fun apply(view: AutoLocationDetectView) {
            view.switchToChooseLocationScreen(externalAction)
        }
    }

    inner class ShowLocationDialogCommand internal constructor(@JvmField val locationState: LocationState) :
        ViewCommand<AutoLocationDetectView>("showLocationDialog", OneExecutionStateStrategy::class.java) {

        override fun apply(view: AutoLocationDetectView) {
            view.showLocationDialog(locationState)
        }
    }

    inner class RequestLocationPermissionCommand internal constructor() :
        ViewCommand<AutoLocationDetectView>("requestLocationPermission", OneExecutionStateStrategy::class.java) {

        override fun apply(view: AutoLocationDetectView) {
            view.requestLocationPermission()
        }
    }

    inner class ShowSettingsScreenCommand internal constructor(@JvmField val mode: MapSettingsMode) :
        ViewCommand<AutoLocationDetectView>("showSettingsScreen", OneExecutionStateStrategy::class.java) {

        override fun apply(view: AutoLocationDetectView) {
            view.showSettingsScreen(mode)
        }
    }

    inner class ResolveApiExceptionCommand internal constructor(@JvmField val apiException: ApiException) :
        ViewCommand<AutoLocationDetectView>("resolveApiException", OneExecutionStateStrategy::class.java) {

        override fun apply(view: AutoLocationDetectView) {
            view.resolveApiException(apiException)
        }
    }
}
