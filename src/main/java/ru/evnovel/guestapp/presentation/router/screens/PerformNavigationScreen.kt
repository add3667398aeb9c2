package ru.evnovel.guestapp.presentation.router.screens

import android.content.Context
import android.content.Intent
import com.redmadrobot.plazius.model.app.ExternalAction
import ru.evnovel.guestapp.ui.features.perform_navigation.PerformNavigationActivity
import ru.terrakok.cicerone.android.support.SupportAppScreen

object PerformNavigationScreen {

    /**
     * The screen that runs the start navigation again once an intermediate step (onboarding,
     * sign-in, agreements, city) is done, carrying the pending action, which may be null.
     */
    fun getPerformNavigationScreen(action: ExternalAction?): SupportAppScreen =
        PerformNavigationActivityScreen(action)

    private class PerformNavigationActivityScreen(
        private val externalAction: ExternalAction?
    ) : SupportAppScreen() {

        override fun getActivityIntent(context: Context): Intent =
            PerformNavigationActivity.getIntent(context, externalAction)
    }
}
