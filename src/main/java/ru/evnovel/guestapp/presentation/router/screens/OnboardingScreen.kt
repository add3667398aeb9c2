package ru.evnovel.guestapp.presentation.router.screens

import android.content.Context
import android.content.Intent
import com.redmadrobot.plazius.model.app.ExternalAction
import ru.evnovel.guestapp.ui.activity.onboarding.OnboardingActivity
import ru.terrakok.cicerone.android.support.SupportAppScreen

object OnboardingScreen {

    /**
     * The action may be null; it rides along to the step after the onboarding.
     */
    fun getOnboardingScreen(action: ExternalAction?): SupportAppScreen = OnboardingActivityScreen(action)

    // Экран онбординга
    private class OnboardingActivityScreen(
        private val externalAction: ExternalAction?
    ) : SupportAppScreen() {

        override fun getActivityIntent(context: Context): Intent =
            OnboardingActivity.getIntent(context, externalAction)
    }
}
