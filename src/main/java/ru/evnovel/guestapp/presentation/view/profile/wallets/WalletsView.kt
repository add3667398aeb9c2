package ru.evnovel.guestapp.presentation.view.profile.wallets

import androidx.recyclerview.widget.DiffUtil
import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.redmadrobot.plazius.model.recycler.DisplayableItem

/**
 * Moxy view interface whose commands `WalletsView$$State` keeps and replays; each command is kept by
 * the strategy named on it.
 */
interface WalletsView : MvpView {

    @StateStrategyType(SkipStrategy::class)
    fun onPlaceDetailsClicked(guid: String)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showData(data: List<DisplayableItem>, diffResult: DiffUtil.DiffResult)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showStub()
}
