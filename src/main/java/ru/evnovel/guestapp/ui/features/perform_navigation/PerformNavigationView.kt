package ru.evnovel.guestapp.ui.features.perform_navigation

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

/**
 * The screen that resumes the start navigation: a loader, and a retry dialog when a load fails.
 */
interface PerformNavigationView : MvpView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showErrorWithRetry(message: String)
}
