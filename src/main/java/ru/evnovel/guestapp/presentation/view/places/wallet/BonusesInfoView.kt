package ru.evnovel.guestapp.presentation.view.places.wallet

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import ru.evnovel.guestapp.presentation.presenter.places.wallet.PromoBonusInfo

/**
 * Moxy view interface whose commands `BonusesInfoView$$State` keeps and replays; each command is kept by
 * the strategy named on it.
 */
interface BonusesInfoView : MvpView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showData(balance: Int, coupons: List<PromoBonusInfo>?)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showLoading()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun toggleHelpVisibility(visible: Boolean)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showStub()
}
