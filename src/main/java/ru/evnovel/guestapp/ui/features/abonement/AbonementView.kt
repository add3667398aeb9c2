package ru.evnovel.guestapp.ui.features.abonement

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.redmadrobot.plazius.model.recycler.DisplayableItem

/**
 * The abonement screen: its title, stamp list, validity dates and how-it-works text. The content
 * is set once and kept for a re-created view.
 */
interface AbonementView : MvpView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showAbonement(
        title: String,
        stamps: List<DisplayableItem>,
        expirationDates: String,
        howToWork: String
    )
}
