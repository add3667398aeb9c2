/*
 * Wraps SignAgreementsActivity in a Cicerone screen. The optional ExternalAction is stored when
 * the screen is built and handed over only when the navigator asks for the intent.
 */
package ru.evnovel.guestapp.presentation.router.screens

import android.content.Context
import android.content.Intent
import com.redmadrobot.plazius.model.app.ExternalAction
import ru.evnovel.guestapp.ui.activity.start.SignAgreementsActivity
import ru.terrakok.cicerone.android.support.SupportAppScreen

object AcceptAgreementsScreen {

    fun getAcceptAgreementsScreen(action: ExternalAction?): SupportAppScreen {
        return AcceptAgreementsActivityScreen(action)
    }

    // Экран подписания соглашений
    private class AcceptAgreementsActivityScreen(
        private val externalAction: ExternalAction? = null
    ) :
        SupportAppScreen() {

        /**
         * Null is forwarded as is when no action was given, because the constructor default is
         * null.
         */
        override fun getActivityIntent(context: Context): Intent {
            return SignAgreementsActivity.getIntent(context, externalAction)
        }
    }

}
