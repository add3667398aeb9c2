package ru.evnovel.guestapp.presentation.router.screens

import android.content.Context
import android.content.Intent
import com.redmadrobot.plazius.model.app.ExternalAction
import ru.evnovel.guestapp.ui.activity.auth.EnterCodeActivity
import ru.terrakok.cicerone.android.support.SupportAppScreen

object EnterCodeScreen {

    /**
     * evnovelAdsAgreementChecked is nullable and is forwarded as is, so null stays distinct from
     * false. The action may also be null.
     */
    fun getEnterCodeScreen(
        phoneNumber: String,
        action: ExternalAction?,
        evnovelAdsAgreementChecked: Boolean?
    ): SupportAppScreen {
        return EnterCodeActivityScreen(phoneNumber, action, evnovelAdsAgreementChecked)
    }

    // Экран ввода кода пользователю
    private class EnterCodeActivityScreen(
        val phoneNumber: String,
        val externalAction: ExternalAction?,
        val evnovelAdsAgreementState : Boolean?
    ) :
        SupportAppScreen() {

        override fun getActivityIntent(context: Context): Intent {
            return EnterCodeActivity.getIntent(context, phoneNumber, externalAction, evnovelAdsAgreementState)
        }
    }

}
