/*
 * Declares the compilations list screen. The list states are replayed in full call order through
 * AddToEndStrategy. The error keeps its latest message, and navigation and state clearing run
 * once.
 */
package ru.evnovel.guestapp.presentation.view.feed

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.redmadrobot.plazius.model.AdapterItem
import ru.evnovel.guestapp.model.compilation.Compilation
import ru.evnovel.guestapp.model.compilation.ShortCompilation

/**
 * Moxy view interface whose commands `CompilationsListView$$State` keeps and replays; each command is kept by
 * the strategy named on it.
 */
interface CompilationsListView : MvpView {

    /**
     * Each content list sent is queued and replayed, so a new view may run several showContent
     * calls before the latest one.
     */
    @StateStrategyType(AddToEndStrategy::class)
    fun showContent(data: List<AdapterItem<Compilation>>)

    @StateStrategyType(AddToEndStrategy::class)
    fun showLoading()

    @StateStrategyType(AddToEndStrategy::class)
    fun showStub()

    @StateStrategyType(AddToEndStrategy::class)
    fun showEmpty()

    /**
     * Only the latest message is kept, and it is shown again to every newly attached view.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showError(message: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun switchToCompilationScreen(compilation: ShortCompilation)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun switchToSearchScreen()

    /**
     * Runs once, so a view re-created after clearing does not clear again. Queued AddToEndStrategy
     * states are still replayed to it.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun clearState()
}
