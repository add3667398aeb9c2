/*
 * Declares what a compilation screen shows: its header, its places, loading and stub states,
 * favourite updates and the ways out to a place or the map. State commands keep their latest call
 * for a re-created view. Errors, the location icon and navigation run once.
 */
package ru.evnovel.guestapp.presentation.view.compilation

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import ru.evnovel.guestapp.model.compilation.ShortCompilation
import ru.evnovel.guestapp.model.place.ShortPlace

/**
 * Moxy view interface whose commands `CompilationView$$State` keeps and replays; each command is kept by
 * the strategy named on it.
 */
interface CompilationView : MvpView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showHeader(item: ShortCompilation)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showData(data: List<ShortPlace>)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showLoading()

    /**
     * The stub and showLoading are separate commands, so both stay queued and replay in the order
     * of their latest calls.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showStub(error: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showLocationIcon()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showError(error: String)

    /**
     * Only the latest call is kept. Updates for position 2 and then 5 replay just position 5 to a
     * re-created view.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun updateFavoritesData(position: Int)

    /**
     * The same rule applies here: a later favourites error replaces the earlier one, whatever the
     * position.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showFavoritesError(error: String, position: Int)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun switchToPlaceScreen(place: ShortPlace, compilationId: Long)

    /**
     * The places list is passed whole to the map screen, once, and is not kept for replay.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun switchToMapScreen(title: String, compilationId: Long, places: List<ShortPlace>)
}
