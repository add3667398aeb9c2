/*
 * Authentication navigation commands; switching to code entry carries the phone, an optional
 * external action and the ads-agreement flag.
 */
package ru.evnovel.guestapp.usecase.auth

import com.redmadrobot.plazius.model.app.ExternalAction

sealed class AuthNavigationAction {

    class SwitchToEnterCodeAction(
        val phoneNumber: String,
        val externalAction: ExternalAction? = null,
        val evnovelAdsAgreementState: Boolean?
    ) : AuthNavigationAction()
}
