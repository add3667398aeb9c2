/*
 * Declares the order history screen. Content, empty, error, stub, loading and clearing keep their
 * latest call, so a re-created view replays each kept one in the order of its latest call.
 * Closing, calls and opening an order run once.
 */
package ru.evnovel.guestapp.presentation.view.history

import android.content.Intent
import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.redmadrobot.plazius.model.AdapterItem
import ru.evnovel.guestapp.dto.HistoryDetailParams
import ru.evnovel.guestapp.ui.adapters.history.AdapterItemHistory
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy

/**
 * Moxy view interface whose commands `HistoryListView$$State` keeps and replays; each command is kept by
 * the strategy named on it.
 */
interface HistoryListView : MvpView {

    /**
     * Kept with AddToEndSingleStrategy, so a re-created view clears its state again at the point
     * of this command's last call in the replay.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun clearState()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun close()

    /**
     * The view gets a ready Intent and starts it once. It is not rebuilt or replayed.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openCallScreen(intent: Intent)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showContent(items: List<AdapterItem<AdapterItemHistory>>)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showEmpty()

    /**
     * Unlike a one-shot message, the last error is kept and shown again on each attach, next to
     * the other kept states.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showError(message: String)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showLoading()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showStub(message: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun switchToOrderDetailsScreen(params: HistoryDetailParams)
}
