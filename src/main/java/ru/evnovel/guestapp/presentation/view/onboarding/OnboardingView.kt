/*
 * Moxy view contract for the onboarding screen, with a single command.
 */
package ru.evnovel.guestapp.presentation.view.onboarding

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.redmadrobot.plazius.model.app.onboarding.DishView

/**
 * The onboarding pages: one page per dish picture.
 */
interface OnboardingView : MvpView {

    /**
     * Only the latest dish list is kept, and it is replayed when a view reattaches.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showDishes(dishes: List<DishView>)
}
