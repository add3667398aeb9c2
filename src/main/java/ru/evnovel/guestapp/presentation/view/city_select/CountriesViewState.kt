/*
 * Records the calls made on CountriesView as commands and forwards them to all attached views, so
 * that the country list screen can be restored when a view attaches. Each override builds its
 * command, lets the command's strategy update the queue, and returns early when no view is
 * attached. Otherwise it delivers the call before afterApply. No command here removes itself after
 * delivery, so everything still queued is replayed to each newly attached view.
 */
package ru.evnovel.guestapp.presentation.view.city_select

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand

import selection.CountrySelectionWrapperItem

import com.arellomobile.mvp.viewstate.strategy.SingleStateStrategy
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy

class `CountriesView$$State` : MvpViewState<CountriesView>(), CountriesView {

    /**
     * SingleStateStrategy clears the whole queue first, so entering the loading state discards any
     * queued content, empty and close-button commands.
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
     * This replaces any earlier queued content command. showEmpty is a separate class, so
     * showContent followed by showEmpty leaves both queued, and a new view receives the list and
     * then the empty stub.
     */
    override fun showContent(countriesList: List<CountrySelectionWrapperItem>) {
        val command = ShowContentCommand(countriesList)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach {
            it.showContent(countriesList)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * This also resets the queue, so showStub after showLoading leaves only the stub queued.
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
     * Unlike the cities view, this takes no flag. Repeated calls still leave a single queued
     * entry.
     */
    override fun showEmpty() {
        val command = ShowEmptyCommand()
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        mViews.forEach {
            it.showEmpty()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Only the latest value is kept: toggleCloseButton(true) followed by toggleCloseButton(false)
     * leaves just the false command queued.
     */
    override fun toggleCloseButton(show: Boolean) {
        val command = ToggleCloseButtonCommand(show)
        mViewCommands.beforeApply(command)

        // AddToEndSingleStrategy and SingleStateStrategy do nothing in afterApply, so the queue
        // ends up the same whether or not a view received the call.
        if (hasNotView()) return

        mViews.forEach {
            it.toggleCloseButton(show)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Loading and stub use SingleStateStrategy. Content, empty and close-button commands use
     * AddToEndSingleStrategy, and no command here uses OneExecutionStateStrategy.
     */
    inner class ShowLoadingCommand internal constructor() :
        ViewCommand<CountriesView>("showLoading", SingleStateStrategy::class.java) {

        override fun apply(view: CountriesView) {
            view.showLoading()
        }
    }

    inner class ShowContentCommand internal constructor(
        @JvmField val countriesList: List<CountrySelectionWrapperItem>
    ) : ViewCommand<CountriesView>("showContent", AddToEndSingleStrategy::class.java) {

        override fun apply(view: CountriesView) {
            view.showContent(countriesList)
        }
    }

    inner class ShowStubCommand internal constructor() :
        ViewCommand<CountriesView>("showStub", SingleStateStrategy::class.java) {

        override fun apply(view: CountriesView) {
            view.showStub()
        }
    }

    inner class ShowEmptyCommand internal constructor() :
        ViewCommand<CountriesView>("showEmpty", AddToEndSingleStrategy::class.java) {

        override fun apply(view: CountriesView) {
            view.showEmpty()
        }
    }

    inner class ToggleCloseButtonCommand internal constructor(@JvmField val show: Boolean) :
        ViewCommand<CountriesView>("toggleCloseButton", AddToEndSingleStrategy::class.java) {

        override fun apply(view: CountriesView) {
            view.toggleCloseButton(show)
        }
    }
}
