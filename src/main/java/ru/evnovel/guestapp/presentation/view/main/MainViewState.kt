/*
 * Moxy view state for MainView: each call is wrapped in a command and passed to
 * mViewCommands.beforeApply, where its strategy updates the stored queue. The call is then
 * forwarded to every attached view and the command is passed to afterApply. Calls made while no
 * view is attached stay queued and are delivered when a view attaches. All commands except the two
 * avatar ones use OneExecutionStateStrategy, so navigation, errors, tab changes, the city dialog
 * and the back action are delivered once and then dropped, while the avatar commands stay queued
 * for replay.
 */
package ru.evnovel.guestapp.presentation.view.main

import android.os.Bundle
import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.redmadrobot.evnovel.model.app.ActiveVisit
import com.redmadrobot.plazius.model.app.checkin.OrganizationCheckInInfo
import com.redmadrobot.plazius.model.app.checkin.TableNumber
import com.redmadrobot.plazius.model.app.city_selection.City
import com.redmadrobot.plazius.model.common.Url
import app.validation.CheckParams
import splitorder.SplitOrderParams
import ru.evnovel.guestapp.ui.model.dto.SearchParamsData
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy

class `MainView$$State` :
    MvpViewState<MainView>(), MainView {
    /**
     * Declared without defaults; the null defaults for tableNumber and activeVisit come from
     * MainView.
     */
    override fun switchToCheckInScreen(
        organizationInfo: OrganizationCheckInInfo,
        tableNumber: TableNumber?,
        activeVisit: ActiveVisit?
    ) {
        val command: ViewCommand<MainView> =
            SwitchToCheckInScreenCommand(organizationInfo, tableNumber, activeVisit)
        // Stored before the view check, so a check-in request made while the screen is detached is
        // not lost.
        mViewCommands.beforeApply(command)
        // Returning here skips afterApply, which leaves the one-shot command queued until a view
        // takes it.
        if (hasNotView()) return
        // Every attached view receives the call, and mViews can hold more than one.
        for (view in mViews) {
            view.switchToCheckInScreen(organizationInfo, tableNumber, activeVisit)
        }
        // With OneExecutionStateStrategy this removes the command, so the screen is not opened
        // again on reattach.
        mViewCommands.afterApply(command)
    }

    /**
     * Captures all three arguments, nulls included, so a replay calls the view with the same
     * values.
     */
    inner class SwitchToCheckInScreenCommand(
        val organizationInfo: OrganizationCheckInInfo,
        val tableNumber: TableNumber?,
        val activeVisit: ActiveVisit?
    ) : ViewCommand<MainView>(
        "switchToCheckInScreen",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: MainView) {
            view.switchToCheckInScreen(organizationInfo, tableNumber, activeVisit)
        }
    }

    override fun switchToLoginScreen() {
        val command: ViewCommand<MainView> =
            SwitchToLoginScreenCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.switchToLoginScreen()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * One-shot: after a view has opened the login screen, later attaches do not reopen it.
     */
    inner class SwitchToLoginScreenCommand :
        ViewCommand<MainView>(
            "switchToLoginScreen",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: MainView) {
            view.switchToLoginScreen()
        }
    }


    /**
     * Split-order navigation follows the same pattern: it is queued while detached, delivered once
     * and then removed.
     */
    override fun switchToSplitOrderScreen(params: SplitOrderParams) {
        val command: ViewCommand<MainView> =
            SwitchToSplitOrderScreenCommand(params)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.switchToSplitOrderScreen(params)
        }
        mViewCommands.afterApply(command)
    }

    inner class SwitchToSplitOrderScreenCommand(
        val params: SplitOrderParams
    ) : ViewCommand<MainView>(
        "switchToSplitOrderScreen",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: MainView) {
            view.switchToSplitOrderScreen(params)
        }
    }

    override fun switchToCheckScreen(params: CheckParams) {
        val command: ViewCommand<MainView> =
            SwitchToCheckScreenCommand(params)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.switchToCheckScreen(params)
        }
        mViewCommands.afterApply(command)
    }

    inner class SwitchToCheckScreenCommand(
        val params: CheckParams
    ) : ViewCommand<MainView>(
        "switchToCheckScreen",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: MainView) {
            view.switchToCheckScreen(params)
        }
    }

    /**
     * The error text is forwarded verbatim, and an empty message is passed through like any other.
     */
    override fun showError(message: String) {
        val command: ViewCommand<MainView> =
            ShowErrorCommand(message)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.showError(message)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Unlike the history list's error command, this one is one-shot: a message shown once is not
     * shown again when the view is recreated.
     */
    inner class ShowErrorCommand(
        val message: String
    ) : ViewCommand<MainView>(
        "showError",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: MainView) {
            view.showError(message)
        }
    }

    override fun showErrorWithRetry(message: String) {
        val command: ViewCommand<MainView> =
            ShowErrorWithRetryCommand(message)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.showErrorWithRetry(message)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Also one-shot, so a retry prompt missed while detached is shown once on the next attach and
     * then dropped.
     */
    inner class ShowErrorWithRetryCommand(
        val message: String
    ) : ViewCommand<MainView>(
        "showErrorWithRetry",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: MainView) {
            view.showErrorWithRetry(message)
        }
    }

    /**
     * Example: setCurrentTab(id, null, false) with no view attached is queued; when a view
     * attaches, it is applied once with the same three values and then removed.
     */
    override fun setCurrentTab(menuTabId: Int, tabData: Bundle?, isForceChange: Boolean) {
        val command: ViewCommand<MainView> = SetCurrentTabCommand(menuTabId, tabData, isForceChange)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.setCurrentTab(menuTabId, tabData, isForceChange)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Keeps the Bundle and the flag alongside the tab id, so the replayed call matches the
     * original.
     */
    inner class SetCurrentTabCommand(
        val menuTabId: Int,
        val tabData: Bundle?,
        val isForceChange: Boolean
    ) :
        ViewCommand<MainView>("setCurrentTab", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MainView) {
            view.setCurrentTab(menuTabId, tabData, isForceChange)
        }
    }

    override fun showChangeCityDialog(currentCity: City, predictedCity: City) {
        val command: ViewCommand<MainView> =
            ShowChangeCityDialogCommand(currentCity, predictedCity)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.showChangeCityDialog(currentCity, predictedCity)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Holds both cities, so a prompt raised while detached shows the same pair once a view
     * attaches.
     */
    inner class ShowChangeCityDialogCommand(
        val currentCity: City,
        val predictedCity: City
    ) :
        ViewCommand<MainView>("showChangeCityDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MainView) {
            view.showChangeCityDialog(currentCity, predictedCity)
        }
    }

    override fun switchToSearchScreen(params: SearchParamsData) {
        val command: ViewCommand<MainView> =
            SwitchToSearchScreenCommand(params)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.switchToSearchScreen(params)
        }
        mViewCommands.afterApply(command)
    }

    inner class SwitchToSearchScreenCommand(
        val params: SearchParamsData
    ) :
        ViewCommand<MainView>(
            "switchToSearchScreen",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: MainView) {
            view.switchToSearchScreen(params)
        }
    }

    override fun performBackButton() {
        val command: ViewCommand<MainView> = PerformBackButtonCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.performBackButton()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Being one-shot keeps a recreated view from repeating the back action.
     */
    inner class PerformBackButtonCommand :
        ViewCommand<MainView>(
            "performBackButton",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: MainView) {
            view.performBackButton()
        }
    }

    /**
     * A null avatarUrl is stored and forwarded unchanged; this class never switches to
     * showUserAvatarStub on its own.
     */
    override fun showUserAvatar(avatarUrl: Url?) {
        val command: ViewCommand<MainView> =
            ShowUserAvatarCommand(avatarUrl)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.showUserAvatar(avatarUrl)
        }
        // AddToEndSingleStrategy keeps the command after delivery, so a recreated view shows the
        // avatar again.
        mViewCommands.afterApply(command)
    }

    /**
     * This command and showUserAvatarStub use AddToEndSingleStrategy; the rest use OneExecutionStateStrategy.
     * An avatar and a stub call are therefore queued under the same strategy.
     */
    inner class ShowUserAvatarCommand(val avatarUrl: Url?) :
        ViewCommand<MainView>("showUserAvatar", AddToEndSingleStrategy::class.java) {
        override fun apply(view: MainView) {
            view.showUserAvatar(avatarUrl)
        }
    }

    override fun showUserAvatarStub() {
        val command: ViewCommand<MainView> =
            ShowUserAvatarStubCommand()
        // Because the strategy matches by command class, this does not remove a stored avatar
        // command; a new view replays both in call order, ending with whichever came last.
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.showUserAvatarStub()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Shares AddToEndSingleStrategy with showUserAvatar rather than the strategy used by the
     * navigation commands.
     */
    inner class ShowUserAvatarStubCommand :
        ViewCommand<MainView>(
            "showUserAvatarStub",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(view: MainView) {
            view.showUserAvatarStub()
        }
    }
}
