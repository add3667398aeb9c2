/*
 * Stands between a presenter and CheckInTableView, recording each call as a ViewCommand before
 * passing it to whatever views are attached. The table data from initViews stays queued for any
 * view that attaches later, while each request to open the order-waiting, Rpk or TalvoVio screen
 * is queued only until one view has received it. Each method queues first through beforeApply,
 * returns early when no view is attached, and otherwise calls every view and then afterApply.
 */
package ru.evnovel.guestapp.presentation.view.checkin

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.redmadrobot.plazius.model.app.checkin.OrganizationCheckInInfo

import com.redmadrobot.plazius.dto.check_in.OrderWaitingParams

import ru.evnovel.guestapp.ui_data.checkin.CheckInTableData

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy

class `CheckInTableView$$State` : MvpViewState<CheckInTableView>(), CheckInTableView {
    override fun initViews(data: CheckInTableData) {
        val command = InitViewsCommand(data)
        // Under AddToEndSingleStrategy a second initViews call replaces the first in the queue, so
        // a re-attached view is set up only from the latest data.
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.initViews(data)
        }

        mViewCommands.afterApply(command)
    }

    override fun showTalvoVioCheckInScreen(organization: OrganizationCheckInInfo) {
        val command = ShowTalvoVioCheckInScreenCommand(organization)
        mViewCommands.beforeApply(command)

        // A screen request made with no view attached is not removed here, so the first view to
        // attach opens that screen.
        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showTalvoVioCheckInScreen(organization)
        }

        mViewCommands.afterApply(command)
    }

    override fun showOrderWaitingScreen(params: OrderWaitingParams) {
        val command = ShowOrderWaitingScreenCommand(params)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showOrderWaitingScreen(params)
        }

        mViewCommands.afterApply(command)
    }

    override fun showRpkCheckInScreen(organization: OrganizationCheckInInfo) {
        val command = ShowRpkCheckInScreenCommand(organization)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showRpkCheckInScreen(organization)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Holds the data reference and replays it under AddToEndSingleStrategy. The field name differs
     * from the parameter, but it carries the same value.
     */
    inner class InitViewsCommand(val checkInTableData: CheckInTableData) :
        ViewCommand<CheckInTableView>("initViews", AddToEndSingleStrategy::class.java) {
        override fun apply(view: CheckInTableView) {
            view.initViews(checkInTableData)
        }

    }

    /**
     * The three screen-opening commands share OneExecutionStateStrategy, unlike InitViewsCommand. That
     * strategy governs which of them a newly attached view gets replayed.
     */
    inner class ShowOrderWaitingScreenCommand(val params: OrderWaitingParams) :
        ViewCommand<CheckInTableView>("showOrderWaitingScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CheckInTableView) {
            view.showOrderWaitingScreen(params)
        }

    }

    /**
     * Screen commands have different tags, so if two are requested while no view is attached, both
     * stay queued and a new view opens them in call order.
     */
    inner class ShowRpkCheckInScreenCommand(val organization: OrganizationCheckInInfo) :
        ViewCommand<CheckInTableView>("showRpkCheckInScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CheckInTableView) {
            view.showRpkCheckInScreen(organization)
        }

    }

    inner class ShowTalvoVioCheckInScreenCommand(val organization: OrganizationCheckInInfo) :
        ViewCommand<CheckInTableView>("showTalvoVioCheckInScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CheckInTableView) {
            view.showTalvoVioCheckInScreen(organization)
        }

    }
}
