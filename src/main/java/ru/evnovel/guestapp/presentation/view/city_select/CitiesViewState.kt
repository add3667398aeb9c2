/*
 * Queues and forwards the calls made on CitiesView so that the city list screen can be rebuilt
 * when a view attaches or re-attaches. Each override wraps its arguments in the matching inner
 * command and lets the command's strategy edit the queue in beforeApply. It then delivers the call
 * to every attached view and lets the strategy act again in afterApply. SingleStateStrategy
 * commands reset the queue, so loading and stub act as whole-screen states. The list, the empty
 * flag and the button toggles are each kept as the latest value of their kind.
 */
package ru.evnovel.guestapp.presentation.view.city_select

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.redmadrobot.plazius.model.app.city_selection.City

import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy

import selection.CitySelectionWrapperItem

import com.arellomobile.mvp.viewstate.strategy.SingleStateStrategy
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy

class `CitiesView$$State` : MvpViewState<CitiesView>(), CitiesView {

    /**
     * SingleStateStrategy clears every queued command before adding this one, so earlier
     * showContent, showEmpty and toggle commands are discarded. A view that attaches after
     * showLoading gets only showLoading until new commands arrive.
     */
    override fun showLoading() {
        val command = ShowLoadingCommand()
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach {
            it.showLoading()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Example: showLoading followed by showContent leaves [showLoading, showContent] queued. A
     * second showContent gives [showLoading, showContent], because AddToEndSingleStrategy removes
     * the earlier command of the same class before appending.
     */
    override fun showContent(citiesList: List<CitySelectionWrapperItem>, selectedCity: City?) {
        val command = ShowContentCommand(citiesList, selectedCity)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach {
            it.showContent(citiesList, selectedCity)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Like showLoading, this wipes the queue, so the stub replaces any queued list, empty flag,
     * button toggles or pending clearSearch.
     */
    override fun showStub() {
        val command = ShowStubCommand()
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach {
            it.showStub()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Both true and false go through the same command class, so only the most recent showEmpty
     * value survives in the queue.
     */
    override fun showEmpty(show: Boolean) {
        val command = ShowEmptyCommand(show)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach {
            it.showEmpty(show)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The command is deferred when no view is attached and removed once delivered, so the search
     * field is cleared once per call rather than on every re-attach.
     */
    override fun clearSearch() {
        val command = ClearSearchCommand()
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach {
            it.clearSearch()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The clear-text and Done toggles are different command classes, so each keeps its own latest
     * value in the queue independently of the other.
     */
    override fun toggleClearTextButton(showClearButton: Boolean) {
        val command = ToggleClearTextButtonCommand(showClearButton)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach {
            it.toggleClearTextButton(showClearButton)
        }

        mViewCommands.afterApply(command)
    }

    override fun toggleDoneButton(show: Boolean) {
        val command = ToggleDoneButtonCommand(show)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach {
            it.toggleDoneButton(show)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * showLoading and showStub use SingleStateStrategy. showContent, showEmpty and both toggles use
     * AddToEndSingleStrategy.
     */
    inner class ShowLoadingCommand internal constructor() :
        ViewCommand<CitiesView>("showLoading", SingleStateStrategy::class.java) {

        override fun apply(view: CitiesView) {
            view.showLoading()
        }
    }

    inner class ShowContentCommand internal constructor(
        @JvmField val citiesList: List<CitySelectionWrapperItem>,
        @JvmField val selectedCity: City?
    ) : ViewCommand<CitiesView>("showContent", AddToEndSingleStrategy::class.java) {

        override fun apply(view: CitiesView) {
            view.showContent(citiesList, selectedCity)
        }
    }

    inner class ShowStubCommand internal constructor() :
        ViewCommand<CitiesView>("showStub", SingleStateStrategy::class.java) {

        override fun apply(view: CitiesView) {
            view.showStub()
        }
    }

    inner class ShowEmptyCommand internal constructor(@JvmField val show: Boolean) :
        ViewCommand<CitiesView>("showEmpty", AddToEndSingleStrategy::class.java) {

        override fun apply(view: CitiesView) {
            view.showEmpty(show)
        }
    }

    /**
     * clearSearch is the only command in this view state that uses OneExecutionStateStrategy.
     */
    inner class ClearSearchCommand internal constructor() :
        ViewCommand<CitiesView>("clearSearch", OneExecutionStateStrategy::class.java) {

        override fun apply(view: CitiesView) {
            view.clearSearch()
        }
    }

    inner class ToggleClearTextButtonCommand internal constructor(@JvmField val showClearButton: Boolean) :
        ViewCommand<CitiesView>("toggleClearTextButton", AddToEndSingleStrategy::class.java) {

        override fun apply(view: CitiesView) {
            view.toggleClearTextButton(showClearButton)
        }
    }

    inner class ToggleDoneButtonCommand internal constructor(@JvmField val show: Boolean) :
        ViewCommand<CitiesView>("toggleDoneButton", AddToEndSingleStrategy::class.java) {

        override fun apply(view: CitiesView) {
            view.toggleDoneButton(show)
        }
    }
}
