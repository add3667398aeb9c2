/*
 * Records every ActiveSearchView call a presenter makes as a ViewCommand and forwards it to the
 * attached views, so a view that attaches later can be brought up to date. Each method builds its
 * command, passes it to mViewCommands.beforeApply, calls the same method on every attached view,
 * then passes it to afterApply. The strategy class given to each command decides how the queue
 * treats it: AddToEndSingleStrategy keeps only the latest command with a given tag, while
 * OneExecutionStateStrategy drops a command once it has been delivered.
 */
package ru.evnovel.guestapp.presentation.view.active_search

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.redmadrobot.plazius.model.app.Coordinates
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.ui.adapter.AdapterData

import ru.evnovel.guestapp.ui.model.dto.SearchParamsData

import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy

class `ActiveSearchView$$State` : MvpViewState<ActiveSearchView>(), ActiveSearchView {
    override fun clearSearchField() {
        val command = ClearSearchFieldCommand()
        // beforeApply runs before the hasNotView check, so a call made while no view is attached
        // is still queued.
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            // Returning here skips afterApply, so this one-execution command is not removed and
            // will run on the next view that attaches.
            return
        }

        // Attached views get the call directly, not through command.apply; apply is what runs when
        // queued commands are replayed.
        for (view in mViews) {
            view.clearSearchField()
        }

        mViewCommands.afterApply(command)
    }

    override fun clearSearchFilters() {
        val command = ClearSearchFiltersCommand()
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.clearSearchFilters()
        }

        mViewCommands.afterApply(command)
    }

    override fun closeScreen() {
        val command = CloseScreenCommand()
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.closeScreen()
        }

        mViewCommands.afterApply(command)
    }

    override fun onCoordinatesUpdated(userCoordinates: Coordinates) {
        val command = OnCoordinatesUpdatedCommand(userCoordinates)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.onCoordinatesUpdated(userCoordinates)
        }

        // For an AddToEndSingleStrategy command afterApply leaves the queue as it is, so these
        // coordinates stay stored for replay.
        mViewCommands.afterApply(command)
    }

    override fun showContent(data: AdapterData<List<DisplayableItem>>) {
        val command = ShowContentCommand(data)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.showContent(data)
        }

        mViewCommands.afterApply(command)
    }

    override fun switchToPlaceScreen(afishaId: Long) {
        val command = SwitchToPlaceScreenCommand(afishaId)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.switchToPlaceScreen(afishaId)
        }

        mViewCommands.afterApply(command)
    }

    override fun switchToSearchTab(searchParamsData: SearchParamsData) {
        val command = SwitchToSearchTabCommand(searchParamsData)
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in mViews) {
            view.switchToSearchTab(searchParamsData)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Holds a reference to the adapter data; a later showContent call replaces this command in the
     * queue, so a re-attached view gets only the latest data.
     */
    inner class ShowContentCommand(val data: AdapterData<List<DisplayableItem>>) :
        ViewCommand<ActiveSearchView>("showContent", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ActiveSearchView) {
            view.showContent(data)
        }

    }

    /**
     * Example: coordinates A then B with no view attached leave only B queued, since both commands
     * share the tag onCoordinatesUpdated.
     */
    inner class OnCoordinatesUpdatedCommand(val userCoordinates: Coordinates) :
        ViewCommand<ActiveSearchView>("onCoordinatesUpdated", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ActiveSearchView) {
            view.onCoordinatesUpdated(userCoordinates)
        }

    }

    inner class ClearSearchFiltersCommand :
        ViewCommand<ActiveSearchView>("clearSearchFilters", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ActiveSearchView) {
            view.clearSearchFilters()
        }

    }

    /**
     * The commands from here down use OneExecutionStateStrategy, unlike the three above. Changing a strategy
     * class changes what a re-attached view gets replayed.
     */
    inner class ClearSearchFieldCommand :
        ViewCommand<ActiveSearchView>("clearSearchField", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ActiveSearchView) {
            view.clearSearchField()
        }

    }

    inner class SwitchToSearchTabCommand(val searchParamsData: SearchParamsData) :
        ViewCommand<ActiveSearchView>("switchToSearchTab", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ActiveSearchView) {
            view.switchToSearchTab(searchParamsData)
        }

    }

    /**
     * Carries the id until one view has received it; after that the queue no longer holds it, so a
     * re-attached view does not open the place screen again.
     */
    inner class SwitchToPlaceScreenCommand(val afishaId: Long) :
        ViewCommand<ActiveSearchView>("switchToPlaceScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ActiveSearchView) {
            view.switchToPlaceScreen(afishaId)
        }

    }

    inner class CloseScreenCommand : ViewCommand<ActiveSearchView>("closeScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ActiveSearchView) {
            view.closeScreen()
        }

    }
}
