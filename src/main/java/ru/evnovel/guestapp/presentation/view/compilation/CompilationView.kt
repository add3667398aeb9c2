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

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showHeader(item: ShortCompilation)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showData(data: List<ShortPlace>)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showLoading()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showStub(error: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showLocationIcon()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showError(error: String)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun updateFavoritesData(position: Int)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showFavoritesError(error: String, position: Int)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun switchToPlaceScreen(place: ShortPlace, compilationId: Long)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun switchToMapScreen(title: String, compilationId: Long, places: List<ShortPlace>)
}
