package views

import android.content.Intent
import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.redmadrobot.plazius.model.AdapterItem
import ru.evnovel.guestapp.dto.HistoryDetailParams
import ru.evnovel.guestapp.ui.adapters.history.AdapterItemHistory

/**
 * Contract of the old history list screen: the pages of the guest's history, an empty list or a
 * stub when loading fails. Screen states replace each other; navigation runs once.
 */
interface HistoryListView : MvpView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun clearState()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun close()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openCallScreen(intent: Intent)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showContent(items: List<AdapterItem<AdapterItemHistory>>)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showEmpty()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showError(message: String)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showLoading()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showStub()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun switchToOrderDetailsScreen(params: HistoryDetailParams)
}
