package app.view

import androidx.recyclerview.widget.DiffUtil
import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.redmadrobot.plazius.model.recycler.DisplayableItem

/**
 * The guest's wallets (old UI): the list, paged, with the changes since the last list.
 */
interface ProfileWalletsView : MvpView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showData(data: List<DisplayableItem>, diffResult: DiffUtil.DiffResult)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showStub()

    /** Opens the place of the wallet with the id [guid]. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openOrganizationInfo(guid: String)
}
