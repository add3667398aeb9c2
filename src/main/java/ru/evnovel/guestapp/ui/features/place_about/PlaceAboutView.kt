package ru.evnovel.guestapp.ui.features.place_about

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.redmadrobot.plazius.model.recycler.DisplayableItem

/**
 * The "about the place" screen: a title over the list of its info blocks, kept for a re-created
 * view.
 */
interface PlaceAboutView : MvpView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showAbout(title: String, data: List<DisplayableItem>)
}
