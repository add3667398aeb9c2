/*
 * Cicerone navigator that changes only how BackTo is handled: a BackTo with a target screen goes
 * back to it as usual, and one without a screen ends the activity's whole task.
 */
package ru.evnovel.guestapp.presentation.router.navigator

import androidx.fragment.app.FragmentActivity
import ru.terrakok.cicerone.android.support.SupportAppNavigator
import ru.terrakok.cicerone.commands.BackTo
import ru.terrakok.cicerone.commands.Command

class AppActivityNavigator(private val currentActivity: FragmentActivity, containerId: Int) :
    SupportAppNavigator(currentActivity, containerId) {

    private fun customBackTo(command: BackTo) {
        // Если не передан экран, полностью закрываем приложение
        command.screen?.let { super.backTo(command) } ?: currentActivity.finishAffinity()
    }

    /**
     * Only BackTo is intercepted. Every other command goes unchanged to SupportAppNavigator.
     */
    override fun applyCommand(command: Command) {
        when (command) {
            is BackTo -> customBackTo(command)
            else -> super.applyCommand(command)
        }
    }
}
