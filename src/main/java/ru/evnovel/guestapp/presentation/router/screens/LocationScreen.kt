/*
 * Wraps AutoLocationDetectActivity in a Cicerone screen that carries an optional ExternalAction
 * through to the activity.
 */
package ru.evnovel.guestapp.presentation.router.screens

import android.content.Context
import android.content.Intent
import com.redmadrobot.plazius.model.app.ExternalAction
import ru.evnovel.guestapp.ui.features.city_select.AutoLocationDetectActivity
import ru.terrakok.cicerone.android.support.SupportAppScreen

object LocationScreen {
    fun getAutoLocationDetectScreen(action: ExternalAction?): SupportAppScreen {
        return AutoLocationDetectScreen(action)
    }

    private class AutoLocationDetectScreen(
        private val externalAction: ExternalAction? = null
    ) : SupportAppScreen() {

        /**
         * The action is evaluated only when the navigator builds the intent, and null reaches
         * getIntent unchanged.
         */
        override fun getActivityIntent(context: Context): Intent {
            return AutoLocationDetectActivity.getIntent(context, externalAction)
        }
    }
}
