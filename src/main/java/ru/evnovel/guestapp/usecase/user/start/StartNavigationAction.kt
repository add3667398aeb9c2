/*
 * Defines the two navigation targets after start, entering a name or performing, each optionally
 * carrying an external action.
 */
package ru.evnovel.guestapp.usecase.user.start

import com.redmadrobot.plazius.model.app.ExternalAction

sealed class StartNavigationAction {
    class SwitchToEnterNameAction(val externalAction: ExternalAction? = null) : StartNavigationAction()

    class SwitchToPerformAction(val externalAction: ExternalAction? = null) : StartNavigationAction()
}
