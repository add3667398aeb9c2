/*
 * Lists the commands the active search presenter sends to its screen. AddToEndSingleStrategy
 * commands keep only their latest call, so a re-created view gets back the last content and
 * coordinates. OneExecutionStateStrategy commands wait until a view is attached, run once and are
 * then dropped.
 */
package ru.evnovel.guestapp.presentation.view.active_search

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.redmadrobot.plazius.model.app.Coordinates
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.ui.adapter.AdapterData
import ru.evnovel.guestapp.ui.model.dto.SearchParamsData

/**
 * Moxy view interface whose commands `ActiveSearchView$$State` keeps and replays; each command is kept by
 * the strategy named on it.
 */
interface ActiveSearchView : MvpView {

    /**
     * Runs once, so a view re-created later does not have its typed query wiped a second time.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun clearSearchField()

    /**
     * Kept as the last call, so a view re-created after a reset has its filters cleared again on
     * replay.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun clearSearchFilters()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun closeScreen()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun onCoordinatesUpdated(userCoordinates: Coordinates)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showContent(data: AdapterData<List<DisplayableItem>>)

    /**
     * One-shot navigation, so coming back to a re-created search screen does not open the same
     * place again.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun switchToPlaceScreen(afishaId: Long)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun switchToSearchTab(searchParamsData: SearchParamsData)
}
