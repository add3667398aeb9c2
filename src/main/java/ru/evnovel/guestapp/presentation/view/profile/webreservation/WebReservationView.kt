package ru.evnovel.guestapp.presentation.view.profile.webreservation

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

/**
 * Moxy view interface whose commands `WebReservationView$$State` keeps and replays; each command is kept by
 * the strategy named on it.
 */
interface WebReservationView : MvpView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun loadContent(url: String)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showContent()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showLoading()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showStub()

    @StateStrategyType(SkipStrategy::class)
    fun switchToPdfViewer(url: String, onErrorText: String)
}
