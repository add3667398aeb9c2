package ru.evnovel.guestapp.presentation.view.auth

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

/**
 * Moxy view interface whose commands `EnterNameView$$State` keeps and replays; each command is kept by
 * the strategy named on it.
 */
interface EnterNameView : MvpView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setButtonToNext()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setButtonToSkip()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showContent()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showError(errorMessage: String)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showLoading()
}
