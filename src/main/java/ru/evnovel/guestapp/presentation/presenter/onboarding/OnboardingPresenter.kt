/*
 * Shows onboarding dishes built from an int array resource, counts how many screens the user has
 * advanced, and on finish or skip logs an analytics event, marks onboarding as passed and routes
 * on with the external action. The screen counter is the only state, and it only feeds the skip
 * event. When the presenter is destroyed it clears the onboarding component from the app holder.
 */
package ru.evnovel.guestapp.presentation.presenter.onboarding

import analytics.Analytics
import base.BasePresenter
import com.arellomobile.mvp.InjectViewState
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.app.ExternalAction
import com.redmadrobot.plazius.model.app.onboarding.DishView
import app.component.AppComponentHolder
import resources.ResourceManager
import ru.evnovel.client.R
import ru.evnovel.guestapp.di.scope.device.OnboardingScope
import ru.evnovel.guestapp.presentation.router.start.StartRouter
import ru.evnovel.guestapp.presentation.view.onboarding.OnboardingView
import ru.evnovel.guestapp.usecase.onboarding.OnboardingUseCase
import ru.evnovel.guestapp.usecase.user.start.StartNavigationAction

@OnboardingScope
@InjectViewState
class OnboardingPresenter(
    private val router: StartRouter,
    private val externalAction: ExternalAction?,
    private val useCase: OnboardingUseCase,
    private val resourceManager: ResourceManager,
    private val analytics: Analytics
) : BasePresenter<OnboardingView>() {

    /**
     * Starts at 1 for the first screen; two onNextScreen calls followed by a skip report screen 3.
     * Nothing decrements or resets it.
     */
    private var onBoardingScreenNumber = 1

    /**
     * Shared by finish and skip: the passed flag is stored before navigation, and externalAction
     * is forwarded even when null.
     */
    private fun completeOnboarding() {
        useCase.setOnboardingPassed()
        router.navigate(StartNavigationAction.SwitchToPerformAction(externalAction))
    }

    private fun getDishes(): List<DishView> {
        // Each int in the array becomes one DishView, in array order; an empty array gives an
        // empty list.
        return resourceManager.getIntArray(R.array.onboarding_dishes_res_ids)
            .map { number -> DishView(number) }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after the base cleanup, so the scope this presenter belongs to is released last.
        AppComponentHolder.instance.clearOnboarding()
    }

    override fun onFirstViewAttach() {
        viewState.showDishes(getDishes())
    }

    fun onNextScreen() {
        onBoardingScreenNumber++
    }

    fun onOnboardingFinished() {
        analytics.track(Events.ONBOARDING_PASSED_CLICKED)
        completeOnboarding()
    }

    fun onOnboardingSkipped() {
        // Unlike finish, which sends a fixed event, skip reports the screen the user left from.
        analytics.track(Events.closeOnboardingClicked(onBoardingScreenNumber))
        completeOnboarding()
    }
}
