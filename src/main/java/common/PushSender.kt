package common

import com.redmadrobot.plazius.model.app.Push

/**
 * Shows push messages to the user as system notifications.
 */
interface PushSender {

    fun showNotification(push: Push)

    /**
     * False when the user has switched the app's notifications off in the system settings.
     */
    fun areNotificationsEnabled(): Boolean
}
